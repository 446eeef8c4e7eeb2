/*
 * Builds a ResumeViewModel from CheckUseCase, SettingUseCase and ExportUseCase, all resolved from
 * the Koin scope passed as the first argument.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.check.CheckUseCase
import app.check.ExportUseCase
import app.check.SettingUseCase
import com.prileza.check.list.page.resume.ResumeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ResumeViewModelProvider :
    Function2<Scope, ParametersHolder, ViewModel> {
    override operator fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        val checkUseCase = p1.get<CheckUseCase>()
        val settingUseCase = p1.get<SettingUseCase>()
        val exportUseCase = p1.get<ExportUseCase>()
        // Construction happens only after all three lookups succeed. The caller receives the base
        // ViewModel type.
        return ResumeViewModel(checkUseCase, settingUseCase, exportUseCase)
    }

}
