/*
 * Resolves four dependencies by type from the Koin scope and constructs a MelriMexViewModel from
 * them, ignoring the passed parameters.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.recycle.task.MelriMexViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecase.FileUseCase
import app.check.ExportUseCase
import app.check.FocusSummaryStore
import app.check.TaskUseCase

internal class MelriMexViewModelDef :
    Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val taskUseCase = scope.get<TaskUseCase>(null, null)
        // This FileUseCase is usecase.FileUseCase, not the app.check type that CheckViewModelDef
        // resolves, so it comes from a different binding.
        val fileUseCase = scope.get<FileUseCase>(null, null)
        val focusSummaryStore = scope.get<FocusSummaryStore>(null, null)
        val exportUseCase = scope.get<ExportUseCase>(null, null)
        return MelriMexViewModel(taskUseCase, fileUseCase, focusSummaryStore, exportUseCase)
    }
}
