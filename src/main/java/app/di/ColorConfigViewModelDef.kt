/*
 * Builds a ColorConfigViewModel for Koin by resolving both of its constructor arguments from the
 * scope.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.general.color.ColorConfigViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ColorConfigViewModel 的 Koin 定义，依赖从作用域中获取
 */
class ColorConfigViewModelDef: (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // Each get() is resolved by the parameter type at its position, and a missing definition
        // throws.
        return ColorConfigViewModel( scope.get(), scope.get())
    }
}
