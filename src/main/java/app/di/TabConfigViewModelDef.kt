/*
 * Creates a TabConfigViewModel for Koin with the setting use case taken from the scope.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.general.TabConfigViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * TabConfigViewModel 的 Koin 定义，依赖从作用域中获取
 */
class TabConfigViewModelDef:(Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // The lookup is by parameter type and throws if no definition matches.
        return TabConfigViewModel(
            settingUseCase = scope.get()
        )
    }

}
