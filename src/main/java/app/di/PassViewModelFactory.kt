/*
 * Creates a PassViewModel for Koin by resolving a UserUseCase from the scope and passing it by
 * name. The params argument is unused.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.pass.PassViewModel
import app.check.UserUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PassViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val userUseCase = scope.get<UserUseCase>()
        return PassViewModel(userUseCase = userUseCase)
    }
}
