/*
 * Creates a LoginViewModel for Koin with the user use case resolved from the scope.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.login.LoginViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * LoginViewModel 的 Koin 定义，依赖从作用域中获取
 */
class LoginViewModelDef: (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // If no definition exists for the userUseCase type, Koin throws here.
        return LoginViewModel(
            userUseCase = scope.get()
        )
    }

}
