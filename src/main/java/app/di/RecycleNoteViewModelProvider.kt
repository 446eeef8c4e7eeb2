/*
 * Creates a RecycleNoteViewModel from four scope-resolved dependencies: NoteUseCase, FileUseCase,
 * FocusSummaryStore and ExportUseCase. The result is exposed only as the ViewModel base type.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.check.FileUseCase
import app.check.FocusSummaryStore
import app.check.NoteUseCase
import app.check.ExportUseCase
import com.prileza.check.list.page.recycle.note.RecycleNoteViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RecycleNoteViewModelProvider :
    Function2<Scope, ParametersHolder, ViewModel> {
    override operator fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        val noteUseCase = p1.get<NoteUseCase>()
        val fileUseCase = p1.get<FileUseCase>()
        val focusSummaryStore = p1.get<FocusSummaryStore>()
        val exportUseCase = p1.get<ExportUseCase>()
        // The arguments are passed positionally in the constructor's order. A failed lookup in any
        // line above throws before this line runs.
        return RecycleNoteViewModel(noteUseCase, fileUseCase, focusSummaryStore, exportUseCase)
    }

}
