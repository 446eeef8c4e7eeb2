package app.faults

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import alarm.AlarmReceiver
import app.alarm.ui.RepeatRule
import app.check.CheckUseCase
import app.start.StartHost
import app.util.formatDate
import app.util.nowMillis
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.page.alarm.calculateNextTriggerTime
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlarmManager

/**
 * An alarm made on the alarm page for the checklist "Trip" an hour away: the sheet shows that time,
 * and the notification it fires opens the detail page of "Trip".
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class AlarmNotificationUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun alarmNotificationOpensItsChecklist() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val host = StartHost(compose)
        host.start(listOf("click=同意"))
        val trip = runBlocking { GlobalContext.get().get<CheckUseCase>().createCheckList(null, "Trip", "", "SimpleCheckContent", "{}") }
        // Each alarm row ticks for good, so the clock moves only as the test says.
        compose.mainClock.autoAdvance = false
        host.start(listOf("screen=alarm.AlarmActivity")) {
            mainClock.advanceTimeBy(1_500)
            val fab = onAllNodes(hasClickAction()).fetchSemanticsNodes().withIndex().maxBy { it.value.boundsInRoot.bottom + it.value.boundsInRoot.right }
            onAllNodes(hasClickAction())[fab.index].performClick()
            mainClock.advanceTimeBy(1_500)
            assertFalse(host.texts().toString(), host.texts().any { "请点击授予通知权限" in it })
            // The hour wheel (0 to 23, no wrap): a tap brings a neighbouring hour to the middle; an
            // hour ago (the next hour just after midnight) rings tomorrow.
            val picked = nowMillis() + if (nowMillis().formatDate("HH") == "00") 3_600_000L else -3_600_000L
            val hour = picked.formatDate("HH")
            val hourNodes = onAllNodesWithText(hour).fetchSemanticsNodes().withIndex().minBy { it.value.boundsInRoot.left }
            onAllNodesWithText(hour)[hourNodes.index].performClick()
            mainClock.advanceTimeBy(1_500)
            val expected = calculateNextTriggerTime(RepeatRule.Once, picked).formatDate("yyyy-MM-dd HH:mm")
            assertTrue(host.texts().toString(), expected in host.texts())
            onNodeWithText("选择检查单").performClick()
            mainClock.advanceTimeBy(1_500)
            onAllNodesWithText("Trip").fetchSemanticsNodes().let { assertTrue(host.texts().toString(), it.isNotEmpty()) }
            onAllNodesWithText("Trip")[0].performClick()
            mainClock.advanceTimeBy(1_500)
            onNodeWithText("保存").performClick()
            mainClock.advanceTimeBy(1_500)
        }
        compose.mainClock.autoAdvance = true
        // The alarm rings: its receiver shows the notification.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        AlarmReceiver().onReceive(app, shadowOf(alarm.operation).savedIntent)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Tapping it starts the activity its intent names with the extras it carries.
        val open = shadowOf(notification.contentIntent).savedIntent
        val extras = open.extras!!.keySet().map { "$it=${open.extras!!.get(it)}" }
        host.start(extras.filter { it.startsWith("alarmId=") || it.startsWith("id=") || it.startsWith("type=") }) {
            val detail = host.startedActivity()
            assertEquals("com.prileza.check.list.page.DetailActivity", detail)
        }
        assertEquals(trip.id, open.getStringExtra("id"))
    }
}
