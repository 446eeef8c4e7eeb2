/*
 * Creates a DevViewModel from the scope's ExportUseCase, FocusSummaryStore and PlatformUseCase.
 * The store is the object SyncServiceFactory builds, which itself depends on a PlatformUseCase.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.dev.DevViewModel
import app.check.ExportUseCase
import app.check.FocusSummaryStore
import app.check.PlatformUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DevViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val exportUseCase = scope.get<ExportUseCase>()
        val focusSummaryStore = scope.get<FocusSummaryStore>()
        val platformUseCase = scope.get<PlatformUseCase>()
        // The FocusSummaryStore is passed under the parameter name syncUseCase.
        return DevViewModel(
            exportUseCase = exportUseCase,
            syncUseCase = focusSummaryStore,
            platformUseCase = platformUseCase,
        )
    }
}
