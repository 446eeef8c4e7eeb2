/*
 * Creates a VipViewModel for Koin. It resolves a UserUseCase and an AnalyticsTracker from the
 * scope and passes both by name; the parameters holder is not read.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.vip.VipViewModel
import app.check.AnalyticsTracker
import app.check.UserUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class VipViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val userUseCase = scope.get<UserUseCase>()
        val analyticsTracker = scope.get<AnalyticsTracker>()
        return VipViewModel(
            userUseCase = userUseCase,
            analyticsTracker = analyticsTracker
        )
    }
}
