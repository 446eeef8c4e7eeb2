/*
 * Builds a FocusSummaryStore from the scope's UserRepository and PlatformUseCase. A
 * PlatformUseCase definition must be resolvable when this runs, and DevViewModelFactory resolves a
 * FocusSummaryStore from the scope.
 */
package app.di

import app.alarm.UserRepository
import app.check.FocusSummaryStore
import app.check.PlatformUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SyncServiceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        val userRepository = scope.get<UserRepository>()
        val platformUseCase = scope.get<PlatformUseCase>()
        return FocusSummaryStore(userRepository = userRepository, platformUseCase = platformUseCase)
    }
}
