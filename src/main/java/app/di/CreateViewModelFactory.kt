/*
 * Constructs CreateViewModel from two scope lookups; Kotlin infers the type each get() resolves
 * from the matching constructor parameter, and call-site parameters go unused.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.create.CreateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CreateViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        CreateViewModel(
            scope.get(),
            scope.get()
        )
}
