/*
 * Koin factory that builds an AccountViewModel, resolving its one constructor argument from the
 * scope by the parameter's inferred type.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.account.AccountViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AccountViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
    return AccountViewModel(p1.get())
  }
}
