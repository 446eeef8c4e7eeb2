/*
 * Creates a RecordViewModel for Koin, resolving its check use case from the scope.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.record.RecordViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * RecordViewModel 的 Koin 定义，依赖从作用域中获取
 */
class RecordViewModelDef: (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // Whether the check use case is shared depends on how its type is registered, not on this
        // call.
        return RecordViewModel(
            checkUseCase = scope.get()
        )
    }
}
