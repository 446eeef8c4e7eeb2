/*
 * Creates a NoteSearchViewModel, resolving each of its three positional constructor arguments from
 * the scope by the parameter's declared type.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.note.NoteSearchViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NoteSearchViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return NoteSearchViewModel(p1.get(), p1.get(), p1.get())
    }
}
