/*
 * Creates a CheckFolderViewModel from a UserUseCase, a CheckUseCase and an ExportUseCase. All
 * three are resolved from the Koin scope before construction.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.folder.check.CheckFolderViewModel
import app.check.CheckUseCase
import app.check.ExportUseCase
import app.check.UserUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CheckFolderViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val userUseCase = scope.get<UserUseCase>()
        val checkUseCase = scope.get<CheckUseCase>()
        val exportUseCase = scope.get<ExportUseCase>()
        // These arguments are positional, so the order user, check, export must match the
        // constructor's parameter order.
        return CheckFolderViewModel(userUseCase, checkUseCase, exportUseCase)
    }
}
