package app.di

import app.check.CheckUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * CheckUseCase 的 Koin 单例定义，依赖从作用域中获取
 */
class SingleRecordServiceDef: (Scope, ParametersHolder) -> Any {
    /**
     * profileRepository is built from the scope too, so its own userRepo,
     * alarmRepo, fileRepo and settingsStore must resolve as well.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        return CheckUseCase(
            userRepo = scope.get(),
            settingsStore = scope.get(),
            networkMonitor = scope.get(),
            checkTempRepo = scope.get(),
            alarmRepo = scope.get(),
            checkRecordRepo = scope.get(),
            folderRepo = scope.get(),
            profileRepository = scope.get(),
        )
    }
}
