/*
 * Constructs a RecycleCheckViewModel from three unqualified lookups in the Koin scope, and the
 * parameters holder is unused.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.recycle.check.RecycleCheckViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.check.CheckUseCase
import app.check.ExportUseCase
import app.check.FocusSummaryStore

internal class RecycleCheckViewModelDef :
    Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val checkUseCase = scope.get<CheckUseCase>(null, null)
        val exportUseCase = scope.get<ExportUseCase>(null, null)
        val focusSummaryStore = scope.get<FocusSummaryStore>(null, null)
        // Arguments are positional, so their order here must match RecycleCheckViewModel's
        // constructor: check use case, export use case, then summary store.
        return RecycleCheckViewModel(checkUseCase, exportUseCase, focusSummaryStore)
    }
}
