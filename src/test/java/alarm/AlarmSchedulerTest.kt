/*
 * Checks AlarmScheduler.schedule and AlarmReceiver through Robolectric's shadow alarm, package and
 * notification managers. Only the enabled future alarm gets a scheduled alarm. Firing it posts a
 * notification that opens the launcher activity with the alarm's ids. Rescheduling the same id
 * into the past leaves nothing scheduled.
 */
package alarm

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.test.core.app.ApplicationProvider
import app.util.nowMillis
import com.prileza.check.list.domain.room.po.AlarmEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlarmSchedulerTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val alarmManager = context.getSystemService(AlarmManager::class.java)

    /**
     * Builds an entity that varies only in id, notify time and isDisable, where 1 marks the alarm
     * disabled; every alarm points at target "check-1" of type "Check".
     */
    private fun alarm(id: String, at: Long, disabled: Int = 0) = AlarmEntity(
        id = id, targetId = "check-1", targetType = "Check", notifyTime = at, isDisable = disabled,
        contentType = "Check", contentJson = "{}", remarks = "Morning list",
    )

    @Test
    fun dueAlarmNotifiesAndOpensTheLauncherAtItsTarget() {
        // Registers an activity with a MAIN/LAUNCHER filter; the test later expects the
        // notification to open exactly this component.
        val launcher = ComponentName(context, "com.prileza.check.list.page.MainActivity")
        shadowOf(context.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(context.packageManager).addIntentFilterForActivity(
            launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        )

        // Both alarms are a minute ahead, but the second is disabled, so exactly one scheduled
        // alarm is expected.
        AlarmScheduler.schedule(context, listOf(alarm("a1", nowMillis() + 60_000), alarm("a2", nowMillis() + 60_000, disabled = 1)))

        val scheduled = shadowOf(alarmManager).scheduledAlarms
        assertEquals(1, scheduled.size)
        // The scheduled alarm's pending intent is passed straight to onReceive, as the system
        // would deliver it at the due time.
        val fired = shadowOf(scheduled.single().operation).savedIntent
        AlarmReceiver().onReceive(context, fired)

        // single() also fails the test if no notification, or more than one, was posted.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(launcher, open.component)
        // The open intent must carry the alarm id, the target id and the target type as extras.
        assertEquals("a1", open.getStringExtra("alarmId"))
        assertEquals("check-1", open.getStringExtra("id"))
        assertEquals("Check", open.getStringExtra("type"))
    }

    @Test
    fun pastOrDisabledAlarmIsCancelled() {
        AlarmScheduler.schedule(context, listOf(alarm("a1", nowMillis() + 60_000)))
        // The same id a minute in the past must remove the alarm scheduled one line earlier rather
        // than schedule a new one.
        AlarmScheduler.schedule(context, listOf(alarm("a1", nowMillis() - 60_000)))
        assertTrue(shadowOf(alarmManager).scheduledAlarms.isEmpty())
    }
}
