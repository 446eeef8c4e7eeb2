/*
 * Runs the startup data load. It refreshes check and task data, then compares the stored version
 * code with the running one. A saved code selects the returning path, which may offer to bind
 * local records to the account; no saved code selects the first-run path, which preloads and
 * syncs. Both paths then load main data and notes, set isLoggedOut from userLogin and stamp
 * readyTime. An exception not caught by an inner try is printed and logged, and readyTime is left
 * unchanged.
 */
package app.mainpage

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.api.AccountInfo
import app.list.base.CommonConfirmDialogState
import app.list.base.logInfo
import app.list.base.getVersionCode
import app.util.CalendarUtils
import com.prileza.check.list.domain.room.config.isInitialized
import com.prileza.check.list.page.main.MainViewModel
import com.prileza.check.list.page.main.check.CheckViewModel
import com.prileza.check.list.page.main.note.NoteViewModel
import com.prileza.check.list.page.main.task.TaskViewModel
import kotlinx.coroutines.flow.first

class StartupDataLoader(
    private val importTimeStamp: State<Long>,
    private val userLogin: State<AccountInfo?>,
    private val checkViewModel: CheckViewModel,
    private val taskViewModel: TaskViewModel,
    private val mainViewModel: MainViewModel,
    private val isLoggedOut: MutableState<Boolean>,
    private val dialogController: CommonConfirmDialogState,
    private val noteViewModel: NoteViewModel,
    private val readyTime: MutableState<Long>
) {
    suspend fun run() {
        try {
            logInfo("LaunchedEffect importTimeStamp userLogin ${importTimeStamp.value},${userLogin.value}")
            checkViewModel.refresh()
            taskViewModel.refresh()
            // first() reads only the current stored value; null means no version code has been
            // saved yet.
            val srcVersionCode = mainViewModel.versionCodeFlow().first()
            // Store the running version code whenever it differs from the saved one
            val versionCode = getVersionCode()
            if (srcVersionCode == null || srcVersionCode != versionCode) {
                mainViewModel.saveVersionCode(versionCode)
            }
            // A non-null stored code means an earlier run saved one; the else branch handles the
            // case where none was saved.
            if (srcVersionCode != null) {
                val account = userLogin.value
                // isLoggedOut is only reassigned further down, so here it still holds the state
                // from before this run; both conditions must be true to offer the binding.
                if (account != null && isLoggedOut.value) {
                    // Offer to bind data created while logged out to the account
                    val localDataCount = mainViewModel.loadLocalData().count()
                    if (localDataCount > 0) {
                        // Suspends until the user answers; with cancelable false a choice is
                        // required, and only a true result starts the account sync.
                        val result = dialogController.requestResult(
                            message = "\uD83D\uDC68\u200D\uD83D\uDCBB 是否将本地" + localDataCount + "条数据绑定到当前账号？",
                            confirmText = "导入",
                            cancelable = false,
                        )
                        if (result) {
                            mainViewModel.syncAccountData()
                        }
                    }
                }
            } else {
                val isNewInstall = !isInitialized()
                if (isNewInstall) {
                    // A preload failure is only printed, so the refresh and sync below still run.
                    try {
                        logInfo("填充预载数据-开始")
                        mainViewModel.fillPreloadData()
                        logInfo("填充预载数据-完成")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                logInfo("是否为全新安装：${isNewInstall}")
                checkViewModel.refresh()
                taskViewModel.refresh()
                if (userLogin.value != null) {
                    mainViewModel.syncAccountData()
                }
            }
            mainViewModel.loadMainData()
            isLoggedOut.value = userLogin.value == null
            // Each refresh or load has its own catch, so one failure does not skip the others or
            // the readyTime update.
            try {
                checkViewModel.refresh()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                taskViewModel.refresh()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                noteViewModel.loadNotes()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            readyTime.value = CalendarUtils.nowMillis()
            logInfo("数据准备好了")
        } catch (e: Exception) {
            e.printStackTrace()
            logInfo("好家伙报错了 ～ ${e.message}")
        }
    }
}
