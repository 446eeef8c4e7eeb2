/*
 * Wraps the sync pass in a NonCancellable context so that, once started, it runs to completion
 * even if the calling coroutine is cancelled.
 */
package app.mainpage

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.api.AccountInfo
import com.prileza.check.list.page.main.MainViewModel
import com.prileza.check.list.page.main.check.CheckViewModel
import com.prileza.check.list.page.main.focus.FocusViewModel
import com.prileza.check.list.page.main.note.NoteViewModel
import com.prileza.check.list.page.main.task.TaskViewModel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.NonCancellable

private suspend fun MainPageSyncLauncher(
    accountInfo: State<AccountInfo?>,
    enabled: State<Boolean>,
    needRefresh: MutableState<Long>,
    mainViewModel: MainViewModel,
    checkViewModel: CheckViewModel,
    taskViewModel: TaskViewModel,
    focusViewModel: FocusViewModel,
    noteViewModel: NoteViewModel,
) {
    // The scope handed to MainPageSyncCoroutine comes from this withContext, so its async
    // refreshes are children of a job that the caller's cancellation does not reach. withContext
    // still returns only after they all finish.
    withContext(NonCancellable) {
        MainPageSyncCoroutine(
            accountInfo,
            enabled,
            needRefresh,
            mainViewModel,
            checkViewModel,
            taskViewModel,
            focusViewModel,
            noteViewModel,
        )
    }
}
