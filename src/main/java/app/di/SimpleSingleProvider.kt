/*
 * Returns a new SimpleService on each invocation, with nothing resolved from the Koin scope.
 */
package app.di

import app.alarm.SimpleService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SimpleSingleProvider : Function2<Scope, ParametersHolder, SimpleService> {
    override operator fun invoke(p1: Scope, p2: ParametersHolder): SimpleService {
        return SimpleService()
    }
}
