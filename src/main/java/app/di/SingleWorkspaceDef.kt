/*
 * Builds a FileDomain for Koin from the user, file and setting repositories resolved in the scope.
 */
package app.di

import app.check.FileDomain
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * FileDomain 的 Koin 单例定义，依赖从作用域中获取
 */
class SingleWorkspaceDef: (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // Each repository is found by type, and a missing one throws.
        return FileDomain(
            userRepo = scope.get(),
            fileRepo = scope.get(),
            settingRepo = scope.get()
        )
    }
}
