/*
 * Builds a PlatformUseCase from the scope's SimpleService and UserRepository, returned as Any. The
 * About, Dev and FocusSummaryStore factories each resolve a PlatformUseCase from the scope.
 */
package app.di

import app.alarm.SimpleService
import app.alarm.UserRepository
import app.check.PlatformUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RecordServiceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        val simpleService = scope.get<SimpleService>()
        val userRepository = scope.get<UserRepository>()
        return PlatformUseCase(
            simpleService = simpleService,
            userRepository = userRepository,
        )
    }
}
