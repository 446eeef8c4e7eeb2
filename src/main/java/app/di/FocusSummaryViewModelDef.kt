/*
 * Creates a FocusSummaryViewModel for Koin from the focus and sync use cases found in the scope.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.focus.FocusSummaryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * FocusSummaryViewModel 的 Koin 定义，依赖从作用域中获取
 */
class FocusSummaryViewModelDef: (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // Both dependencies are looked up by their parameter types, and creation throws if either
        // has no definition.
        return FocusSummaryViewModel(
            focusUseCase = scope.get(),
            syncUseCase = scope.get()
        )
    }
}
