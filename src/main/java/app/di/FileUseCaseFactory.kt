/*
 * Creates FileUseCase by resolving its three constructor arguments from the given Koin scope,
 * ignoring any passed parameters.
 */
package app.di

import app.check.FileUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FileUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        FileUseCase(
            scope.get(),
            scope.get(),
            scope.get()
        )
}
