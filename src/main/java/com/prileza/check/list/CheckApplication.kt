/*
 * Sets up the whole process on start-up: dependency injection, SDKs, lifecycle tracking, MQTT
 * message routing, broadcast receivers, alarm scheduling and an upgrade link opener. Koin supplies
 * the use cases. Two of them are kept in fields because the broadcast receiver reads them later.
 * The class is its own main-thread coroutine scope, and both the platform start-up and the
 * receiver-triggered fetches run in it. onCreate fills those fields before it registers the
 * receiver, so a broadcast can never reach an uninitialised lateinit field.
 */
package com.prileza.check.list

import android.annotation.SuppressLint
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build

import alarm.AlarmScheduler
import app.check.AlarmListenerHolder
import app.check.AnalyticsTracker
import app.check.FocusSummaryStore
import app.check.PlatformUseCase
import app.check.TaskListenerHolder
import app.check.widget.TEMP_ACTION
import app.config.AppContext
import app.mainpage.upgradeLogListener
import app.util.MqttClient
import app.list.base.logInfo
import task.widget.taskAction

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.tencent.bugly.crashreport.CrashReport

import app.check.CheckUseCase
import app.check.TaskUseCase

import androidx.lifecycle.ProcessLifecycleOwner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.koin.core.context.startKoin

import app.di.getModule

/**
 * MainScope pairs a SupervisorJob with Dispatchers.Main, so every launch here resumes on the main
 * thread and one failed coroutine does not cancel its siblings.
 */
class CheckApplication : Application(), CoroutineScope by MainScope() {

    /**
     * 初始化腾讯云异常捕获平台
     */
    private fun initCrashReport() {
        val context: Context = getApplicationContext()
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false)
    }

    /**
     * On Android 13 and later the receiver is registered as not exported, so broadcasts from other
     * apps do not reach it. Older versions use the overload without flags, which is why onCreate
     * suppresses that lint warning.
     */
    private fun registerActionReceiver(action: String) {
        val filter = IntentFilter(action)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myReceiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(myReceiver, filter)
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun onCreate() {
        super.onCreate()
        // The context is stored first so that anything created by Koin or later in onCreate can
        // already read it from AppContext.
        AppContext.instance.setContext(this.applicationContext)
        val koin = startKoin {
            printLogger()
            modules(getModule())
        }
        val platformUseCase: PlatformUseCase = koin.koin.get()
        val analyticsTracker: AnalyticsTracker = koin.koin.get()
        val focusSummaryStore: FocusSummaryStore = koin.koin.get()
        // These fields must be assigned before the receivers are registered below. Otherwise an
        // early broadcast would throw UninitializedPropertyAccessException.
        checkUseCase = koin.koin.get()
        taskUseCase = koin.koin.get()

        // Dispatchers.Main posts the coroutine rather than running it in place, so initialize
        // starts only after onCreate has returned.
        launch {
            platformUseCase.initialize()
        }
        analyticsTracker.initAnalytics()
        initCrashReport()

        // 穿山甲初始化
        TTAdSdk.init(
            this,
            TTAdConfig.Builder()
                .appId("YOUR_TT_AD_APP_ID")
                .appName(resources.getString(R.string.app_name))
                .titleBarTheme(1)
                .debug(false)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .build()
        )

        // ProcessLifecycleOwner reports start and stop for the app as a whole, not for each
        // activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundObserver(platformUseCase))

        // The two arguments of each MQTT message are passed unchanged to focusSummaryStore.
        MqttClient.messageListener = { t, p ->
            focusSummaryStore.handleMessage(t, p)
        }

        // Both actions share one receiver, which branches on intent.action.
        registerActionReceiver(TEMP_ACTION)
        registerActionReceiver(taskAction)

        // Both listeners schedule through the application context, so scheduling does not depend
        // on any activity being alive.
        AlarmListenerHolder.alarmListener = {
            AlarmScheduler.schedule(this, it)
        }
        TaskListenerHolder.taskListener = {
            AlarmScheduler.schedule(this, it)
        }

        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from an Application
        // context. If no app can view the URI, startActivity throws ActivityNotFoundException.
        upgradeLogListener = {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(it)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    lateinit var checkUseCase: CheckUseCase

    lateinit var taskUseCase: TaskUseCase

    /**
     * This property initialiser runs during construction, so the receiver already exists when
     * onCreate registers it, even though it is declared further down.
     */
    private val myReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            logInfo("onReceive intent?.action ${intent?.action}", "CheckApplication")
            if (intent?.action == TEMP_ACTION) {
                // A missing or empty checkId is ignored. Any exception from the fetch is printed
                // and swallowed, so it does not crash the main scope.
                intent.getStringExtra("checkId")?.let { checkId ->
                    if (checkId.isNotEmpty()) {
                        this@CheckApplication.launch {
                            try {
                                checkUseCase.fetchCheckDataById(checkId)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } else if (intent?.action == taskAction) {
                // taskId only decides whether the call happens; fetchTaskData is called without
                // it.
                intent.getStringExtra("taskId")?.let { taskId ->
                    if (taskId.isNotEmpty()) {
                        this@CheckApplication.launch {
                            try {
                                taskUseCase.fetchTaskData()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }

}
