/*
 * Builds a NoteViewModel from a user repository, the note use case and the note repository, all
 * resolved from the scope.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.main.note.NoteViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NoteViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return NoteViewModel(
            userRepository = p1.get(),
            noteUseCase = p1.get(),
            noteRepo = p1.get(),
        )
    }
}
