/*
 * Koin factory that builds a LoginAuthViewModel and pulls its one dependency from the scope by
 * inferred type.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.login.LoginAuthViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LoginAuthViewModelDefinition: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return LoginAuthViewModel(p1.get())
    }
}
