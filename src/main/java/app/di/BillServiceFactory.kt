/*
 * Builds a SettingUseCase from a ContentRepo, a SettingsStore and a UserRepository fetched from
 * the Koin scope. The result is typed Any, so the type it is bound under is chosen wherever this
 * factory is registered.
 */
package app.di

import app.alarm.ContentRepo
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.check.SettingUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BillServiceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        val contentRepo = scope.get<ContentRepo>()
        val settingsStore = scope.get<SettingsStore>()
        val userRepository = scope.get<UserRepository>()
        // The SettingsStore fills the settingRepo parameter and the UserRepository fills userRepo.
        return SettingUseCase(
            contentRepo = contentRepo,
            settingRepo = settingsStore,
            userRepo = userRepository,
        )
    }
}
