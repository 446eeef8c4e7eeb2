/*
 * Builds UserUseCase from two Koin scope lookups; the result is typed as Any, so callers must cast
 * it.
 */
package app.di

import app.check.UserUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UserUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = UserUseCase(
        scope.get(),
        scope.get()
    )
}
