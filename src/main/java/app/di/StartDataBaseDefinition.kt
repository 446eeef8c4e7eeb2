/*
 * Builds a NetworkMonitor from one dependency resolved out of the scope and returns it typed as
 * Any.
 */
package app.di

import app.alarm.NetworkMonitor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class StartDataBaseDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return NetworkMonitor(p1.get());
    }
}
