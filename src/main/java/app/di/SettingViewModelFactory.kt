/*
 * Produces SettingViewModel from five scope lookups with no qualifier or parameters, so only the
 * inferred type decides which Koin definition fills each argument.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.setting.SettingViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SettingViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        SettingViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
}
