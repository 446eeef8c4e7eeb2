package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.history.HistoryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * HistoryViewModel 的 Koin 定义，依赖从作用域中获取
 */
class HistoryViewModelDef: (Scope, ParametersHolder) -> ViewModel {
    /**
     * reportUseCase comes from SingleTagStoreDef and checkUseCase from SingleRecordServiceDef,
     * each looked up by type.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        return HistoryViewModel(
            checkUseCase = scope.get(),
            fileUseCase = scope.get(),
            reportUseCase = scope.get(),
            syncUseCase = scope.get()
        )
    }
}
