package com.prileza.check.list.page.create

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.alarm.AlarmRepo
import app.alarm.CheckRecordRepo
import app.alarm.CheckTempRepo
import app.alarm.FolderRepository
import app.alarm.NetworkMonitor
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.check.AnalyticsTracker
import app.check.CheckUseCase
import app.check.ProfileRepository
import app.config.AppContext
import app.database.DataBaseProvider
import com.prileza.check.list.domain.room.config.StartDataBase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreateViewModelTest {

    private lateinit var db: StartDataBase

    @Before
    fun setUp() {
        AppContext.instance.setContext(ApplicationProvider.getApplicationContext<Application>())
        db = DataBaseProvider.getDataBase()
    }

    @After
    fun tearDown() {
        db.close()
    }

    @Test
    fun savesNewListAndReloadsItsItemsForEditing() = runBlocking {
        val userRepo = UserRepository()
        val settings = SettingsStore()
        val alarmRepo = AlarmRepo(db)
        val checks = NetworkMonitor(db)
        val useCase = CheckUseCase(
            userRepo, settings, checks, CheckTempRepo(db), alarmRepo, CheckRecordRepo(db),
            FolderRepository(db), ProfileRepository(userRepo, alarmRepo, settings),
        )
        val model = CreateViewModel(useCase, AnalyticsTracker())
        model.title.value = " Pre-flight "
        model.itemList[0].label.value = "fuel"
        model.itemList.add(CreateCheckItem(editable = true, label = "flaps"))
        model.onSave()

        val saved = checks.listByUserId(null).single()
        assertEquals("Pre-flight", saved.title)

        val editor = CreateViewModel(useCase, AnalyticsTracker())
        editor.fetchCheckEntity(saved.id)
        assertTrue(editor.isEdit)
        assertEquals(listOf("fuel", "flaps"), editor.itemList.map { it.label.value })
        assertTrue(editor.compareSnapshot())
    }
}
