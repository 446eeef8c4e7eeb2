/*
 * Builds a TaskFolderViewModel by resolving UserUseCase, TaskUseCase and ExportUseCase from the
 * Koin scope, and returns it typed as ViewModel.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.check.ExportUseCase
import app.check.TaskUseCase
import app.check.UserUseCase
import com.prileza.check.list.page.folder.task.TaskFolderViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TaskFolderViewModelProvider : Function2<Scope, ParametersHolder, ViewModel> {
    override operator fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        val userUseCase = p1.get<UserUseCase>()
        val taskUseCase = p1.get<TaskUseCase>()
        val exportUseCase = p1.get<ExportUseCase>()
        // The three resolved instances are passed positionally, matching the constructor's order.
        // If any lookup fails, Koin throws first.
        return TaskFolderViewModel(userUseCase, taskUseCase, exportUseCase)
    }

}
