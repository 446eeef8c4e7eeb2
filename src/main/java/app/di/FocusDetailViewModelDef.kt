/*
 * Creates a FocusDetailViewModel for Koin, taking its focus and platform use cases from the scope.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.focus.FocusDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * FocusDetailViewModel 的 Koin 定义，依赖从作用域中获取
 */
class FocusDetailViewModelDef: (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // The named arguments fix which parameter each value fills, but each lookup is still done
        // by type.
        return FocusDetailViewModel(
            focusUseCase = scope.get(),
            platformUseCase = scope.get()
        )
    }
}
