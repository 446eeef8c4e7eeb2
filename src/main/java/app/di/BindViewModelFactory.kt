/*
 * Creates a BindViewModel for Koin. It fetches the scope's ExportUseCase and hands it to the
 * constructor; the parameters holder is ignored.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.bind.BindViewModel
import app.check.ExportUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BindViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val exportUseCase = scope.get<ExportUseCase>()
        return BindViewModel(exportUseCase = exportUseCase)
    }
}
