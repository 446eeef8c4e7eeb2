/*
 * Builds a ProfileRepository for Koin from the user repo, alarm repo and settings store found in
 * the scope.
 */
package app.di

import app.check.ProfileRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ProfileRepository 的 Koin 单例定义，依赖从作用域中获取
 */
class SingleBindingDef: (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // All three are looked up by type before the repository is constructed.
        return ProfileRepository(
            userRepo = scope.get(),
            alarmRepo = scope.get(),
            settingsStore = scope.get()
        )
    }
}
