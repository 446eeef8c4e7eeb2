/*
 * Supplies FocusViewModel as a Koin definition: the class has the shape Scope.(ParametersHolder)
 * -> ViewModel, so it fits where a definition lambda is expected.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.main.focus.FocusViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FocusViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = FocusViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
