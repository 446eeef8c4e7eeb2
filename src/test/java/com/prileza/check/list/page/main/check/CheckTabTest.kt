/*
 * Saves a checklist through the create view model, then reads it back through the Check tab model
 * and the detail model. All three share one CheckUseCase over the test database. itemList must
 * already hold a first item, so its label can be set before onSave.
 */
package com.prileza.check.list.page.main.check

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
import com.prileza.check.list.domain.room.po.SimpleCheckContent
import com.prileza.check.list.domain.room.po.content
import com.prileza.check.list.page.create.CreateViewModel
import com.prileza.check.list.page.detail.DetailViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class CheckTabTest : DatabaseTest() {

    /** A list saved on the create page shows on the Check tab and opens on the detail page. */
    @Test
    fun createdListShowsOnCheckTabAndOpensInDetail() = runBlocking {
        val userRepo = UserRepository()
        val settings = SettingsStore()
        val alarmRepo = AlarmRepo(db)
        val checks = NetworkMonitor(db)
        val useCase = CheckUseCase(
            userRepo, settings, checks, CheckTempRepo(db), alarmRepo, CheckRecordRepo(db),
            FolderRepository(db), ProfileRepository(userRepo, alarmRepo, settings),
        )
        val create = CreateViewModel(useCase, AnalyticsTracker())
        create.title.value = "Camping"
        create.itemList[0].label.value = "tent"
        create.onSave()

        val tab = CheckViewModel(useCase, checks, userRepo)
        tab.refresh()
        // single() fails unless the tab lists exactly one list, the one just saved.
        val listed = tab.checkList.single()
        assertEquals("Camping", listed.title)

        val detail = DetailViewModel(useCase, CheckRecordRepo(db), CheckTempRepo(db), alarmRepo, userRepo)
        // The detail model loads the list by the id that the tab listed.
        detail.loadCheckDetail(listed.id)
        // The stored content decodes as SimpleCheckContent, whose items hold only the one label
        // typed on the create page.
        assertEquals(listOf("tent"), (detail.checkEntity.value?.content as SimpleCheckContent).items)
    }
}
