/*
 * Refreshes the main, check, task, focus and note view models in that order inside one coroutine,
 * and prints any exception instead of letting it escape the launch.
 */
package app.mainpage

import com.prileza.check.list.page.main.MainViewModel
import com.prileza.check.list.page.main.check.CheckViewModel
import com.prileza.check.list.page.main.focus.FocusViewModel
import com.prileza.check.list.page.main.note.NoteViewModel
import com.prileza.check.list.page.main.task.TaskViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun mainContentResetEffect(
    scope: CoroutineScope,
    mainViewModel: MainViewModel,
    checkViewModel: CheckViewModel,
    taskViewModel: TaskViewModel,
    focusViewModel: FocusViewModel,
    noteViewModel: NoteViewModel,
) {
    scope.launch {
        // A failure in one refresh skips every later one, because they share this single try
        // block.
        try {
            mainViewModel.refreshMain()
            checkViewModel.refresh()
            taskViewModel.refresh()
            focusViewModel.refresh()
            noteViewModel.refresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
