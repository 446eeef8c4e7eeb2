/*
 * Builds a NoteFolderViewModel by resolving UserUseCase, NoteUseCase and ExportUseCase from the
 * Koin scope, and returns it typed as ViewModel.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.check.ExportUseCase
import app.check.NoteUseCase
import app.check.UserUseCase
import com.prileza.check.list.page.folder.note.NoteFolderViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NoteFolderViewModelProvider : Function2<Scope, ParametersHolder, ViewModel> {
    override operator fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        val userUseCase = p1.get<UserUseCase>()
        val noteUseCase = p1.get<NoteUseCase>()
        val exportUseCase = p1.get<ExportUseCase>()
        // If any of the three lookups above fails, Koin throws before the view model is
        // constructed.
        return NoteFolderViewModel(userUseCase, noteUseCase, exportUseCase)
    }

}
