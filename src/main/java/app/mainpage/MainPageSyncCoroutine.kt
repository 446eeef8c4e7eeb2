/*
 * Runs one guarded sync pass for the main page. When an account is present, syncing is enabled and
 * the refresh counter is non-zero, it starts the five view model refresh calls as async children
 * of the receiver scope. It then suspends until every one of them has finished.
 */
package app.mainpage

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.api.AccountInfo
import app.list.base.logInfo as log
import com.prileza.check.list.page.main.MainViewModel
import com.prileza.check.list.page.main.check.CheckViewModel
import com.prileza.check.list.page.main.focus.FocusViewModel
import com.prileza.check.list.page.main.note.NoteViewModel
import com.prileza.check.list.page.main.task.TaskViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.MainPageSyncCoroutine(
    accountInfo: State<AccountInfo?>,
    enabled: State<Boolean>,
    needRefresh: MutableState<Long>,
    mainViewModel: MainViewModel,
    checkViewModel: CheckViewModel,
    taskViewModel: TaskViewModel,
    focusViewModel: FocusViewModel,
    noteViewModel: NoteViewModel,
) {
    // All three conditions must hold. A null account, a disabled flag or a needRefresh of 0L makes
    // the call return at once without touching any view model. needRefresh is only read here and
    // is never reset.
    if (accountInfo.value != null && enabled.value && needRefresh.value != 0L) {
        log("进行一次数据同步")
        // Run all view model refreshes in parallel and wait for every one to finish
        listOf(
            async { MainModelRefreshSuspend(mainViewModel) },
            async { CheckViewModelRefreshSuspend(checkViewModel) },
            async { TaskViewModelRefreshSuspend(taskViewModel) },
            async { FocusViewModelRefreshSuspend(focusViewModel) },
            async { NoteViewModelRefreshSuspend(noteViewModel) },
        ).awaitAll()
    }
}
