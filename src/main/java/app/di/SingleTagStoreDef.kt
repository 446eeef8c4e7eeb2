/*
 * Creates an AnalyticsTracker for Koin and takes nothing from the scope.
 */
package app.di

import app.check.AnalyticsTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * AnalyticsTracker 的 Koin 单例定义
 */
class SingleTagStoreDef: (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // Each call constructs a new instance.
        return AnalyticsTracker()
    }
}
