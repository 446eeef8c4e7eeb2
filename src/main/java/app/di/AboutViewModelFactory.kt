/*
 * Builds an AboutViewModel for Koin. It fetches a PlatformUseCase and a SettingUseCase from the
 * given scope and passes both by name to the constructor; params is never read.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.about.AboutViewModel
import app.check.PlatformUseCase
import app.check.SettingUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AboutViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val platformUseCase = scope.get<PlatformUseCase>()
        val settingUseCase = scope.get<SettingUseCase>()
        return AboutViewModel(
            platformUseCase = platformUseCase,
            settingUseCase = settingUseCase,
        )
    }
}
