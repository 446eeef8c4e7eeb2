/*
 * Reloads check, task and note data, then sets the logged-out flag from the account state and
 * records the current logout-check version code as handled. An account that is not logged in also
 * triggers a confirmation dialog.
 */
package app.mainpage

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.api.AccountInfo
import app.list.base.CommonConfirmDialogState
import com.prileza.check.list.page.main.MainViewModel
import com.prileza.check.list.page.main.check.CheckViewModel
import com.prileza.check.list.page.main.note.NoteViewModel
import com.prileza.check.list.page.main.task.TaskViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.NonCancellable

internal fun mainContentRefreshEffect(
    scope: CoroutineScope,
    logoutCheckVersionCodeState: State<Long>,
    accountInfoState: State<AccountInfo>,
    checkViewModel: CheckViewModel,
    taskViewModel: TaskViewModel,
    mainViewModel: MainViewModel,
    isLoggedOut: MutableState<Boolean>,
    confirmState: CommonConfirmDialogState,
    noteViewModel: NoteViewModel,
    checkedVersionCode: MutableState<Long>,
) {
    scope.launch {
        // NonCancellable lets the whole sequence finish even if the scope is cancelled partway, so
        // the flags below are never left half-updated.
        withContext(NonCancellable) {
            // These three steps run one after another: the check, task and note data load in
            // turn.
            checkViewModel.refresh()
            taskViewModel.refresh()
            noteViewModel.loadNotes()
            if (accountInfoState.value.logined) {
                isLoggedOut.value = false
            } else {
                isLoggedOut.value = true
                confirmState.requestResult(
                    title = "登录已过期",
                    message = "请重新登录",
                )
            }
            // Copying the version code last marks it as handled only after the reloads and the
            // login check are done.
            checkedVersionCode.value = logoutCheckVersionCodeState.value
        }
    }
}
