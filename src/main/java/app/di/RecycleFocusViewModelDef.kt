/*
 * Builds a RecycleFocusViewModel from a FocusUseCase, a FileUseCase and a FocusSummaryStore, each
 * resolved by type alone from the Koin scope.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.recycle.focus.RecycleFocusViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import usecase.FileUseCase
import app.check.FocusSummaryStore
import usecase.FocusUseCase

internal class RecycleFocusViewModelDef :
    Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val focusUseCase = scope.get<FocusUseCase>(null, null)
        // Resolves usecase.FileUseCase, the same type MelriMexViewModelDef asks for.
        val fileUseCase = scope.get<FileUseCase>(null, null)
        val focusSummaryStore = scope.get<FocusSummaryStore>(null, null)
        return RecycleFocusViewModel(focusUseCase, fileUseCase, focusSummaryStore)
    }
}
