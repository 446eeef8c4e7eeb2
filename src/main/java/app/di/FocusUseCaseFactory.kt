/*
 * Builds FocusUseCase from four Koin scope lookups; if any argument type has no definition, that
 * get() call throws.
 */
package app.di

import app.check.FocusUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FocusUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = FocusUseCase(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
