/*
 * Acts as the host screen: it turns incoming intents (a link URI, "destination", "tab", alarm and
 * task extras) into launches of other activities or tab switches, and supplies the Compose UI with
 * navigation callbacks. onCreate and onNewIntent pass the intent through the same chain of Intent
 * extension checks, and each check acts on its own condition. The composable content hands a
 * MainPageAction to MainRouter through LocalMainActions, watches login and VIP flags to open those
 * screens, and refreshes night mode. The tab selector and task folder state live in the two Koin
 * view models declared at the end of the class.
 */
package com.prileza.check.list.page

import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.prileza.check.list.base.BaseActivity
import app.check.TaskUseCase
import com.prileza.check.list.domain.room.po.AlarmTargetType
import com.prileza.check.list.page.alarm.AlarmActivity
import com.prileza.check.list.page.focus.FocusDetailActivity
import com.prileza.check.list.page.focus.FocusHistoryActivity
import com.prileza.check.list.page.focus.FocusSummaryActivity
import com.prileza.check.list.page.glance.CheckGlanceSettingActivity
import com.prileza.check.list.page.glance.TaskGlanceSettingActivity
import com.prileza.check.list.page.general.TabConfigActivity
import com.prileza.check.list.page.main.MainViewModel
import com.prileza.check.list.page.main.task.TaskViewModel
import com.prileza.check.list.page.note.NoteDetailActivity
import com.prileza.check.list.page.note.NoteSearchActivity
import holder.attach
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.printLog
import app.mainpage.LocalMainActions
import app.mainpage.MainRouter
import app.mainpage.MainPageAction
import org.koin.android.ext.android.inject
import org.koin.androidx.compose.koinViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.page.openWebView
import state.AlarmEditState
import app.focus.widget.updateNightMode
import app.util.AppContextProvider
import util.SignatureUtils
import app.util.nowMillis as now
import app.webview.WebViewItem

class MainActivity : BaseActivity() {

    /**
     * Resolved by Koin on first use; only the notification check uses it, to locate a task by id.
     */
    private val taskUseCase: TaskUseCase by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AlarmEditState.attach(this)

        // Every check reads the same intent independently, so one intent can trigger more than one
        // action; the "destination" checks compare against different strings, so at most one of
        // them matches. Unlike onNewIntent, this list does not include the widget "login" flag
        // check.
        intent.checkIfGoLink()
        intent.checkIfGoDetail()
        intent.checkIfGoTaskFolder()
        intent.checkIfGoTab()
        intent.checkIfGoFocus()
        intent.checkIfGoCheckGlanceSetting()
        intent.checkIfGoTaskGlanceSetting()
        intent.checkIfGoLogin()
        intent.checkIfWidgetGoVip()
        intent.checkIfHandleNotification()

        // Computes a SHA-1 through SignatureUtils from the application context and logs it on
        // every creation.
        val sha1 = SignatureUtils.getSha1(AppContextProvider.context)
        printLog("sha1 ====== $sha1")

        val activity = this

        // Every callback only starts an activity or a web view. Existing items pass their id as
        // the "id" extra, onCheckCreate passes "parentId" instead, and onCheckLink reuses goLink
        // so a link opened from the UI and one from a URI end in the same screen.
        val pageAction = MainPageAction(
            onScan = {
                val intent = Intent(activity, ScanActivity::class.java)
                activity.startActivity(intent)
            },
            onCheckLink = { id ->
                activity.goLink(id)
            },
            onSetting = {
                val intent = Intent(activity, SettingActivity::class.java)
                activity.startActivity(intent)
            },
            onTheme = {
                val intent = Intent(activity, ColorConfigActivity::class.java)
                activity.startActivity(intent)
            },
            onPolicy = {
                openWebView(activity, WebViewItem.POLICY)
            },
            onContract = {
                openWebView(activity, WebViewItem.CONTRACT)
            },
            onCheckDetail = { checkId ->
                val intent = Intent(activity, DetailActivity::class.java)
                intent.putExtra("id", checkId)
                activity.startActivity(intent)
            },
            onCheckEdit = { checkId ->
                val intent = Intent(activity, CreateActivity::class.java)
                intent.putExtra("id", checkId)
                activity.startActivity(intent)
            },
            onCheckCreate = { parentCheckId ->
                val intent = Intent(activity, CreateActivity::class.java)
                intent.putExtra("parentId", parentCheckId)
                activity.startActivity(intent)
            },
            onCheckAlarm = {
                val intent = Intent(activity, AlarmActivity::class.java)
                activity.startActivity(intent)
            },
            onCheckHistory = {
                val intent = Intent(activity, HistoryActivity::class.java)
                activity.startActivity(intent)
            },
            onCheckFolder = {
                val intent = Intent(activity, CheckFolderActivity::class.java)
                activity.startActivity(intent)
            },
            onTaskFolder = {
                val intent = Intent(activity, TaskFolderActivity::class.java)
                activity.startActivity(intent)
            },
            onNoteFolder = {
                val intent = Intent(activity, NoteFolderActivity::class.java)
                activity.startActivity(intent)
            },
            onNoteSearch = { tag ->
                val intent = Intent(activity, NoteSearchActivity::class.java)
                intent.putExtra("tag", tag)
                activity.startActivity(intent)
            },
            onNoteDetail = { noteId, edit ->
                val intent = Intent(activity, NoteDetailActivity::class.java)
                intent.putExtra("id", noteId)
                intent.putExtra("edit", edit)
                activity.startActivity(intent)
            },
            onFocusDetail = { id ->
                val intent = Intent(activity, FocusDetailActivity::class.java)
                intent.putExtra("id", id)
                activity.startActivity(intent)
            },
            onFocusHistory = {
                val intent = Intent(activity, FocusHistoryActivity::class.java)
                activity.startActivity(intent)
            },
            onFocusSummary = {
                val intent = Intent(activity, FocusSummaryActivity::class.java)
                activity.startActivity(intent)
            },
            onTabConfig = {
                val intent = Intent(activity, TabConfigActivity::class.java)
                activity.startActivity(intent)
            },
        )

        this.setBasicContent {
            // koinViewModel resolves the view model inside composition; the flows are collected
            // with initial values null and false until they emit.
            val mainViewModel = koinViewModel<MainViewModel>()
            val loginInfo = mainViewModel.loginInfo
            val vipInfo = mainViewModel.vipInfo
            val _user by mainViewModel.userFlow.collectAsState(null)
            val _updatePro by mainViewModel.updateProFlow.collectAsState(false)
            val user = _user
            val updatePro = _updatePro
            // Keyed on the collected user and updatePro values, so night mode is recomputed each
            // time either one changes, not only on resume or pause.
            LaunchedEffect(user, updatePro) {
                updateNightMode(this@MainActivity)
            }
            // These reads during composition become the effect keys, so the effect below restarts
            // only when one of them differs from the previous composition.
            val loginState = loginInfo.get()
            val vipState = vipInfo.get()
            // The values are read again inside the effect, and the comparison with true means only
            // an explicit true opens a screen. If both are true, LoginActivity and then
            // VipActivity are started.
            LaunchedEffect(loginState, vipState) {
                if (loginInfo.get() == true) {
                    startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                }
                if (vipInfo.get() == true) {
                    startActivity(Intent(this@MainActivity, VipActivity::class.java))
                }
            }
            // Everything composed under MainRouter can read pageAction from LocalMainActions, so
            // nested screens navigate without holding a reference to the activity.
            CompositionLocalProvider(
                LocalMainActions provides pageAction,
            ) {
                MainRouter()
            }
        }
    }

    /**
     * Runs when the existing activity receives a new intent. The intent parameter is checked, and
     * the widget "login" boolean is handled first.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.checkIfWidgetGoLogin()
        intent.checkIfGoLink()
        intent.checkIfGoDetail()
        intent.checkIfGoTaskFolder()
        intent.checkIfGoTab()
        intent.checkIfGoFocus()
        intent.checkIfGoCheckGlanceSetting()
        intent.checkIfGoTaskGlanceSetting()
        intent.checkIfGoLogin()
        intent.checkIfWidgetGoVip()
        intent.checkIfHandleNotification()
    }

    private fun Intent.checkIfGoDetail() {
        if (getStringExtra("destination") == "Detail") {
            val checkId = getStringExtra("id")
            // A missing "glanceIntId" becomes -1 and a missing "id" is forwarded as null;
            // DetailActivity receives both as they are.
            val glanceIntId = getIntExtra("glanceIntId", -1)
            val detailIntent = Intent(this@MainActivity, DetailActivity::class.java)
            detailIntent.putExtra("id", checkId)
            detailIntent.putExtra("glanceIntId", glanceIntId)
            startActivity(detailIntent)
        }
    }

    private fun Intent.checkIfGoCheckGlanceSetting() {
        if (getStringExtra("destination") == "CheckGlanceSetting") {
            val glanceSettingIntent = Intent(this@MainActivity, CheckGlanceSettingActivity::class.java)
            glanceSettingIntent.putExtra("id", getStringExtra("id"))
            startActivity(glanceSettingIntent)
        }
    }

    private fun Intent.checkIfGoTaskGlanceSetting() {
        if (getStringExtra("destination") == "TaskGlanceSetting") {
            val glanceSettingIntent = Intent(this@MainActivity, TaskGlanceSettingActivity::class.java)
            glanceSettingIntent.putExtra("id", getStringExtra("id"))
            startActivity(glanceSettingIntent)
        }
    }

    private fun Intent.checkIfWidgetGoVip() {
        val destination = getStringExtra("destination")
        // Triggered only by the exact "Vip" destination. It is separate from the vipInfo flag
        // watched in the composable content.
        if (destination == "Vip") {
            val vipIntent = Intent(this@MainActivity, VipActivity::class.java)
            startActivity(vipIntent)
        }
    }

    private fun Intent.checkIfWidgetGoLogin() {
        // The boolean extra defaults to false, so an intent without it does nothing here.
        val goLogin = getBooleanExtra("login", false)
        if (goLogin) {
            val loginIntent = Intent(this@MainActivity, LoginActivity::class.java)
            startActivity(loginIntent)
        }
    }

    private fun Intent.checkIfGoLogin() {
        if (getStringExtra("destination") == "Login") {
            val loginIntent = Intent(this@MainActivity, LoginActivity::class.java)
            startActivity(loginIntent)
        }
    }

    /**
     * Handles two independent cases, and one intent can satisfy both. An alarm opens a detail
     * screen only when "id" and "type" are both present and the type matches
     * AlarmTargetType.Check.value; other types fall through the when without action. For example,
     * alarmId "a1", id "c7" and a Check type start DetailActivity with id "c7".
     */
    private fun Intent.checkIfHandleNotification() {
        val alarmId = getStringExtra("alarmId")
        if (alarmId != null) {
            val id = getStringExtra("id")
            val type = getStringExtra("type")
            if (id != null && type != null) {
                when (type) {
                    AlarmTargetType.Check.value -> {
                        val checkIntent = Intent(this@MainActivity, DetailActivity::class.java)
                        checkIntent.putExtra("id", getStringExtra("id"))
                        startActivity(checkIntent)
                    }
                }
            }
        }
        // A "taskId" switches to the "Task" tab and then asks the use case to locate that task,
        // whether or not an alarm id was present.
        val taskId = getStringExtra("taskId")
        if (taskId != null) {
            viewModel.tabSelector.select("Task")
            taskUseCase.locateTask(taskId)
        }
    }

    private fun Intent.checkIfGoLink() {
        // Only URI intents reach this path. The id is the fourth path segment: a path /a/b/c/xyz
        // splits into [a, b, c, xyz] and opens "xyz". Paths with fewer than four segments are
        // ignored.
        val data = data
        if (data != null) {
            val segments = data.pathSegments
            if (segments.size >= 4) {
                val id = segments[3]
                goLink(id)
            }
        }
    }

    private fun Intent.checkIfGoTab() {
        val tab = getStringExtra("tab")
        if (tab != null) {
            // The raw extra string is passed to the selector unchanged, with no check that it
            // names an existing tab.
            viewModel.tabSelector.select(tab)
        }
    }

    private fun Intent.checkIfGoFocus() {
        val destination = getStringExtra("destination")
        // A "Focus" destination maps to the tab named "Clock", not to a tab called "Focus".
        if (destination == "Focus") {
            viewModel.tabSelector.select("Clock")
        }
    }

    private fun Intent.checkIfGoTaskFolder() {
        val destination = getStringExtra("destination")
        if (destination == "Task") {
            val id = getStringExtra("id")
            val create = getBooleanExtra("create", false)
            // A null or empty id skips everything, including the tab switch and the create flag.
            if (!id.isNullOrEmpty()) {
                viewModel.tabSelector.select("Task")
                taskViewModel.currentFolderId.value = id
                // Each request stores a fresh timestamp, so two create requests in a row still
                // write different values to createTaskEvent.
                if (create) taskViewModel.createTaskEvent.value = now()
            }
        }
    }

    /**
     * Shared by URI links and by the onCheckLink callback, and always opens FromActivity with the
     * id as "id".
     */
    private fun goLink(linkId: String) {
        val detailIntent = Intent(this, FromActivity::class.java)
        detailIntent.putExtra("id", linkId)
        startActivity(detailIntent)
    }

    override fun onResume() {
        super.onResume()
        // Runs in the activity's coroutine scope each time the screen returns to the foreground.
        launch {
            updateNightMode(this@MainActivity)
        }
    }

    /**
     * Recomputes night mode when the screen leaves the foreground, matching the refresh in
     * onResume.
     */
    override fun onPause() {
        super.onPause()
        launch {
            // Let the work finish even if the scope gets cancelled meanwhile
            withContext(NonCancellable) {
                updateNightMode(this@MainActivity)
            }
        }
    }

    /**
     * These delegates are created with the instance and resolve on first access. That lets the
     * intent checks called from onCreate use them, even though the properties are declared after
     * those methods.
     */
    val viewModel: MainViewModel by viewModel()

    /**
     * Holds the current folder id and the create-task event written by checkIfGoTaskFolder.
     */
    val taskViewModel: TaskViewModel by viewModel()

}
