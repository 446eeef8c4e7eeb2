package com.prileza.check.list.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.prileza.check.list.R
import com.prileza.check.list.page.OverlayActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The background service that keeps the app running for reminders, shown as an ongoing
 * notification. The extra "overlay" shows (1) or hides (-1) the floating menu; the menu opens the
 * app on the tab that was tapped, or the overlay settings.
 */
class OverlayService : Service() {

    private lateinit var overlayHolder: OverlayHolder

    override fun onCreate() {
        super.onCreate()
        overlayHolder = OverlayHolder(
            context = this,
            onItem = { openApp(it.name) },
            onSetting = {
                startActivity(Intent(this, OverlayActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            },
        )
        startForeground(NOTIFICATION_ID, createNotification())
        running.value = true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.getIntExtra("overlay", 0)) {
            1 -> overlayHolder.showOverlay()
            -1 -> overlayHolder.removeOverlay()
        }
        return START_STICKY
    }

    override fun onDestroy() {
        overlayHolder.removeOverlay()
        running.value = false
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /** Opens the launcher activity on the given tab. */
    private fun openApp(tab: String) {
        val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return
        intent.putExtra("tab", tab)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    private fun createNotification() = run {
        val manager = getSystemService(NotificationManager::class.java)!!
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.mipmap.mipmap_7f0c0000)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("后台服务运行中")
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val CHANNEL = "background_service"
        private const val NOTIFICATION_ID = 1001

        private val running = MutableStateFlow(false)

        /** True from the service's creation until it is destroyed. */
        val runningState: StateFlow<Boolean> = running
    }
}
