/*
 * Creates a LoginQrViewModel whose only dependency, the user use case, comes from the Koin scope.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.login.LoginQrViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * LoginQrViewModel 的 Koin 定义，依赖从作用域中获取
 */
class LoginQrViewModelDef: (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // The lookup uses the userUseCase parameter type, so that type must be registered.
        return LoginQrViewModel(
            userUseCase = scope.get(),
        )
    }
}
