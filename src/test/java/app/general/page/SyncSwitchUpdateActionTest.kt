package app.general.page

import android.os.Looper
import app.alarm.ContentRepo
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.api.startSessionKoin
import app.check.SettingUseCase
import app.check.UserUseCase
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.page.general.GeneralViewModel
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The general settings page: switching data sync off is stored and read back by a new store. */
@RunWith(RobolectricTestRunner::class)
class SyncSwitchUpdateActionTest {

    @Test
    fun syncSwitchedOffIsStored() {
        startSessionKoin()
        val koin = GlobalContext.get()
        val settingUseCase = SettingUseCase(ContentRepo(koin.get<StartDataBase>()), SettingsStore(), koin.get<UserRepository>())
        val model = GeneralViewModel(settingUseCase, koin.get<UserUseCase>())

        SyncSwitchUpdateAction(model, false).run()

        // The store writes on the main thread's scope; run it until a fresh store reads the change.
        var stored = true
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            stored = runBlocking { SettingsStore().syncEnabled.load() }
            if (!stored) break
            Thread.sleep(20)
        }
        assertEquals(false, stored)
        settingUseCase.cancel()
    }
}
