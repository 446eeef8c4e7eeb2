/*
 * Builds a CleanRepository from three dependencies looked up in the Koin scope; the
 * ParametersHolder argument is never read.
 */
package app.di

import app.check.CleanRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CacheSingleFactory :
    Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): Any = CleanRepository(
        scope.get(),
        scope.get(),
        scope.get()
    )
}
