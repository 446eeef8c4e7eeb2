/*
 * Returns a new UserRepository on each invocation and resolves nothing from the Koin scope.
 */
package app.di

import app.alarm.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NoArgSingleProvider : Function2<Scope, ParametersHolder, UserRepository> {
    override operator fun invoke(p1: Scope, p2: ParametersHolder): UserRepository {
        return UserRepository()
    }
}
