/*
 * Saves a new list through a CreateViewModel backed by CheckUseCase on the test database, then
 * opens that list in a second model to check that the editor reloads it. A fresh model already
 * holds one item row, which is filled before a second row is added. Right after loading, the
 * second model's snapshot comparison is expected to hold.
 */
package com.prileza.check.list.page.create

import app.DatabaseTest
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
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CreateViewModelTest : DatabaseTest() {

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
        // The title is padded on purpose: the stored title is "Pre-flight", so onSave trims it.
        model.title.value = " Pre-flight "
        model.itemList[0].label.value = "fuel"
        model.itemList.add(CreateCheckItem(editable = true, label = "flaps"))
        model.onSave()

        // With no user signed in, the list is stored under a null user id; single() fails if
        // onSave stored no list or more than one.
        val saved = checks.listByUserId(null).single()
        assertEquals("Pre-flight", saved.title)

        val editor = CreateViewModel(useCase, AnalyticsTracker())
        // Loading by id puts the model into edit mode and fills itemList in the saved order.
        editor.fetchCheckEntity(saved.id)
        assertTrue(editor.isEdit)
        assertEquals(listOf("fuel", "flaps"), editor.itemList.map { it.label.value })
        // compareSnapshot is expected to be true straight after loading, before any field is
        // edited.
        assertTrue(editor.compareSnapshot())
    }
}
