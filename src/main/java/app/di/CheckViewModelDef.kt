/*
 * Builds a CheckViewModel by resolving each of its eight dependencies from the given Koin scope
 * and passing them to its constructor in positional order. The Function2<Scope, ParametersHolder,
 * ViewModel> shape matches a Koin definition lambda, so the container calls invoke whenever it
 * needs an instance.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.main.check.CheckViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.check.AnalyticsTracker
import app.check.CheckUseCase
import app.check.ExportUseCase
import app.check.FileUseCase
import app.check.FocusSummaryStore
import app.check.PlatformUseCase
import app.check.SettingUseCase
import app.check.UserUseCase

internal class CheckViewModelDef : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Every lookup passes null for both qualifier and parameters, so each type resolves from
        // its unqualified binding, and the parameters argument is never read.
        val userUseCase = scope.get<UserUseCase>(null, null)
        val checkUseCase = scope.get<CheckUseCase>(null, null)
        val fileUseCase = scope.get<FileUseCase>(null, null)
        val analyticsTracker = scope.get<AnalyticsTracker>(null, null)
        val settingUseCase = scope.get<SettingUseCase>(null, null)
        val exportUseCase = scope.get<ExportUseCase>(null, null)
        val focusSummaryStore = scope.get<FocusSummaryStore>(null, null)
        val platformUseCase = scope.get<PlatformUseCase>(null, null)
        return CheckViewModel(userUseCase, checkUseCase, fileUseCase, analyticsTracker, settingUseCase, exportUseCase, focusSummaryStore, platformUseCase)
    }
}
