/*
 * Provides a RecycleViewModel whose single dependency, SettingUseCase, comes from the Koin scope
 * that invokes this object. It returns the model as a plain ViewModel.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.check.SettingUseCase
import com.prileza.check.list.page.recycle.RecycleViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RecycleViewModelProvider : Function2<Scope, ParametersHolder, ViewModel> {
    override operator fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        val settingUseCase = p1.get<SettingUseCase>()
        return RecycleViewModel(settingUseCase)
    }

}
