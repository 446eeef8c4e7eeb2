/*
 * Builds a GeneralViewModel from two dependencies resolved through the scope.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.general.GeneralViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GeneralViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
    // Each get() resolves by its constructor parameter's type, and a missing binding fails
    // creation.
    return GeneralViewModel(p1.get(), p1.get())
  }
}
