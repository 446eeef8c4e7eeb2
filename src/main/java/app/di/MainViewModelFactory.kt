/*
 * Assembles MainViewModel from ten Koin scope lookups; each get() takes its type from the matching
 * constructor parameter, so changing those parameter types changes which definitions resolve.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.main.MainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MainViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = MainViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
