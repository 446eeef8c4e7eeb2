/*
 * Creates ScanViewModel with two dependencies fetched from the Koin scope; the factory holds no
 * state, so one instance can serve repeated calls.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.scan.ScanViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ScanViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        ScanViewModel(
            scope.get(),
            scope.get()
        )
}
