/*
 * Constructs FromViewModel from two dependencies resolved in the caller's Koin scope, creating a
 * new instance on every invoke call.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.from.FromViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FromViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        FromViewModel(
            scope.get(),
            scope.get()
        )
}
