/*
 * Creates a checklist on the test database and saves check records for it through a detail view
 * model. It then checks how the history view model groups those records into day labels and record
 * rows. historyOf holds the shared setup: each test passes mark times and gets back the loaded
 * model and the saved records. After fetchCheckRecord, the main looper is idled before the model's
 * lists are read.
 */
package com.prileza.check.list.page.history

import android.os.Looper
import app.DatabaseTest
import app.alarm.AlarmRepo
import app.alarm.CheckRecordRepo
import app.alarm.CheckTempRepo
import app.alarm.FileRepo
import app.alarm.FolderRepository
import app.alarm.NetworkMonitor
import app.alarm.SettingsStore
import app.alarm.SimpleService
import app.alarm.UserRepository
import app.check.AnalyticsTracker
import app.check.CheckUseCase
import app.check.FileDomain
import app.check.FileUseCase
import app.check.FocusSummaryStore
import app.check.PlatformUseCase
import app.check.ProfileRepository
import com.prileza.check.list.domain.room.po.CheckRecordEntity
import com.prileza.check.list.page.detail.DetailViewModel
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atTime
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import page.history.HistoryItemType

class HistoryViewModelTest : DatabaseTest() {

    /** A checklist with a record saved at each mark time (null: unmarked), and its history as loaded. */
    private suspend fun historyOf(vararg markTimes: Long?): Pair<HistoryViewModel, List<CheckRecordEntity>> {
        val userRepo = UserRepository()
        val settings = SettingsStore()
        val alarmRepo = AlarmRepo(db)
        val checkUseCase = CheckUseCase(
            userRepo, settings, NetworkMonitor(db), CheckTempRepo(db), alarmRepo, CheckRecordRepo(db),
            FolderRepository(db), ProfileRepository(userRepo, alarmRepo, settings),
        )
        // The list has a null folder and empty content fields, since only its id is used
        // afterwards.
        val checkList = checkUseCase.createCheckList(null, "Pre-flight", "", "", "")
        val detail = DetailViewModel(checkUseCase, CheckRecordRepo(db), CheckTempRepo(db), alarmRepo, userRepo)
        detail.checkEntity.value = checkList
        // saveRecord runs once per mark time, in argument order, after checkEntity has been set to
        // the new list. A null mark time leaves the record unmarked.
        val records = markTimes.map { detail.saveRecord("all good", it) }

        val model = HistoryViewModel(
            checkUseCase,
            FileUseCase(userRepo, settings, FileDomain(userRepo, FileRepo(db), settings)),
            AnalyticsTracker(),
            FocusSummaryStore(userRepo, PlatformUseCase(SimpleService(), userRepo)),
        )
        // checkId must be set before fetchCheckRecord, which loads that list's records.
        model.checkId = checkList.id
        model.fetchCheckRecord()
        shadowOf(Looper.getMainLooper()).idle()
        return model to records
    }

    @Test
    fun recordedCheckRunIsListedUnderItsDay() = runBlocking {
        val (model, records) = historyOf(null)
        val record = records.single()

        assertEquals(listOf(HistoryItemType.TimeLabel, HistoryItemType.RecordItem), model.uiList.map { it.itemType })
        assertEquals(record.id, (model.uiList[1].content as CheckRecordEntity).id)
        // dayMap should hold a single day whose list is exactly this record.
        assertEquals(listOf(record.id), model.dayMap.values.single().map { it.id })
    }

    @Test
    fun onlyTheDayBeforeTodayIsLabelledYesterday() = runBlocking {
        // Yesterday, and the same day of the year a year before it.
        val zone = TimeZone.currentSystemDefault()
        // Dates are taken in the system default zone, the same zone used below to turn them into
        // instants.
        val yesterday = Clock.System.now().toLocalDateTime(zone).date.minus(1, DateTimeUnit.DAY)
        // yearBefore has the same day-of-year number one year back. For example, if yesterday is
        // day 60 of year Y, yearBefore is 1 January of Y−1 plus 59 days. Around a leap year this
        // can differ from the same month and day.
        val yearBefore = LocalDate(yesterday.year - 1, 1, 1).plus(yesterday.dayOfYear - 1, DateTimeUnit.DAY)
        // Each date becomes noon in that zone, as epoch milliseconds.
        val (model, _) = historyOf(*listOf(yesterday, yearBefore).map { it.atTime(12, 0).toInstant(zone).toEpochMilliseconds() }.toTypedArray())

        val labels = model.uiList.filter { it.itemType == HistoryItemType.TimeLabel }.map { it.content as String }
        // Only yesterday's label carries the 昨天 prefix, and the older date shows bare in ISO form.
        // The labels must come newer day first.
        assertEquals(listOf("昨天 $yesterday", "$yearBefore"), labels)
    }
}
