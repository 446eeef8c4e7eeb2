/*
 * Turns alarm and task rows into one-shot AlarmManager broadcasts, and turns each broadcast into a
 * notification when it fires. Both schedule overloads build the extras for a row and decide
 * whether it is active, then pass it to set. set keys the PendingIntent by the hash of the row's
 * id. When the broadcast arrives, AlarmReceiver hashes alarmId, or else taskId, and uses that hash
 * as the notification id.
 */
package alarm

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.util.nowMillis
import com.prileza.check.list.R
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.domain.room.po.TaskEntity

/**
 * Sets each reminder of the alarms and tasks with AlarmManager. When one is due, AlarmReceiver shows
 * a notification whose tap opens MainActivity with the extras that checkIfHandleNotification reads.
 * A reminder that is disabled, deleted or already past is cancelled.
 */
object AlarmScheduler {

    fun schedule(context: Context, alarms: List<AlarmEntity>) {
        alarms.forEach { alarm ->
            val extras = Intent()
                .putExtra("alarmId", alarm.id)
                .putExtra("id", alarm.targetId)
                .putExtra("type", alarm.targetType)
                .putExtra(AlarmReceiver.TEXT, alarm.remarks)
            // An alarm is armed only when it is neither deleted nor disabled. Passing a null time
            // makes set cancel any earlier registration for this id.
            val active = alarm.isDelete == 0 && alarm.isDisable == 0
            set(context, alarm.id, if (active) alarm.notifyTime else null, extras)
        }
    }

    /**
     * Both overloads erase to schedule(Context, List) on the JVM, so this one needs its own JVM
     * name to compile.
     */
    @JvmName("scheduleTasks")
    fun schedule(context: Context, tasks: List<TaskEntity>) {
        tasks.forEach { task ->
            val extras = Intent()
                .putExtra("taskId", task.id)
                .putExtra(AlarmReceiver.TEXT, task.content)
            // A task rings only when notifications are on for it and it is not checked off. Any
            // checked value other than 1 counts as open.
            val active = task.isDelete == 0 && task.notifyEnable == 1 && task.checked != 1
            set(context, task.id, if (active) task.notifyTime else null, extras)
        }
    }

    private fun set(context: Context, id: String, time: Long?, extras: Intent) {
        val manager = context.getSystemService(AlarmManager::class.java)!!
        val intent = Intent(context, AlarmReceiver::class.java).putExtras(extras)
        // The request code is the id's hash and the target component is fixed, so the same id
        // always yields the same PendingIntent. FLAG_UPDATE_CURRENT swaps in the new extras, and
        // cancel matches the PendingIntent whatever its extras are.
        val pending = PendingIntent.getBroadcast(
            context, id.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Times at or before now are never set. For example, a notifyTime of 1000 with a current
        // time of 2000 cancels instead of firing late.
        if (time != null && time > nowMillis()) {
            manager.set(AlarmManager.RTC_WAKEUP, time, pending)
        } else {
            manager.cancel(pending)
        }
    }
}

/** Shows a due reminder; tapping it opens MainActivity at the reminder's checklist or task. */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O. Creating a channel that already exists is
            // harmless, so this runs on every broadcast.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        // The launch intent opens the launcher, MainActivity.
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            .putExtras(intent)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The alarm id wins over the task id, and if both are absent Kotlin's null hashCode gives
        // 0. This value is both the notification id and the tap's request code, so a repeat
        // reminder for the same row replaces its earlier notification.
        val id = (intent.getStringExtra("alarmId") ?: intent.getStringExtra("taskId")).hashCode()
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.mipmap.mipmap_7f0c0000)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(intent.getStringExtra(TEXT))
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .build()
        manager.notify(id, notification)
    }

    /**
     * TEXT is the extra key that the scheduler and the receiver share for the notification body.
     */
    companion object {
        const val CHANNEL = "reminders"
        const val TEXT = "text"
    }
}
