package com.prileza.check.list.page.general

import android.os.Looper
import app.alarm.ContentRepo
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.api.startSessionKoin
import app.check.SettingUseCase
import com.prileza.check.list.domain.room.config.StartDataBase
import com.prileza.check.list.page.main.MainTabItem
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The tab settings page: a new order and the label switch are stored and read back. */
@RunWith(RobolectricTestRunner::class)
class TabConfigViewModelTest {

    @Test
    fun tabOrderAndLabelSwitchAreStoredAndReadBack() {
        startSessionKoin()
        val koin = GlobalContext.get()
        val contentRepo = ContentRepo(koin.get<StartDataBase>())
        val users = koin.get<UserRepository>()
        val settingUseCase = SettingUseCase(contentRepo, SettingsStore(), users)
        val model = TabConfigViewModel(settingUseCase)
        runBlocking { model.loadTabOrder() }

        model.tabOrder.update(listOf(MainTabItem.Clock, MainTabItem.Note))
        runBlocking { model.setShowFab(false) }
        assertEquals(MainTabItem.Clock, model.allTabs.first())

        // The store writes on the main thread's scope; run it until the row holds both changes.
        val key = contentRepo.buildKey(null, "main_store_entity")
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            val stored = runBlocking { contentRepo.getByKey(key) }?.contentJson.orEmpty()
            if ("Clock" in stored && "\"showTabLabel\":false" in stored) break
            Thread.sleep(20)
        }

        val readBack = SettingUseCase(contentRepo, SettingsStore(), users)
        runBlocking { readBack.fetchAllSettings() }
        assertEquals(
            listOf(MainTabItem.Clock, MainTabItem.Note, MainTabItem.Check, MainTabItem.Task),
            readBack.getOrderedTabs(),
        )
        assertEquals(false, readBack.showTabLabelState.current)
        // Their coroutines end with the test, so none outlives it on the main thread.
        settingUseCase.cancel()
        readBack.cancel()
    }
}
