package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.detail.DetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Five lookups, each typed by its constructor position; parameters of one type resolve the same
 * definition.
 */
class DetailViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        DetailViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
}
