/*
 * Assembles a FocusHistoryViewModel from two dependencies pulled out of the Koin scope,
 * FocusUseCase and FocusSummaryStore, in constructor order.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.check.FocusSummaryStore
import app.check.FocusUseCase
import com.prileza.check.list.page.focus.FocusHistoryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FocusHistoryViewModelProvider :
    Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The declared return type is the ViewModel base class, so callers get the view model without
     * its concrete type.
     */
    override operator fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        val focusUseCase = p1.get<FocusUseCase>()
        val focusSummaryStore = p1.get<FocusSummaryStore>()
        return FocusHistoryViewModel(focusUseCase, focusSummaryStore)
    }
}
