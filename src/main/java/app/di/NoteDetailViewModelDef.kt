package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.note.NoteDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * NoteDetailViewModel 的 Koin 定义，依赖从作用域中获取
 */
class NoteDetailViewModelDef: (Scope, ParametersHolder) -> ViewModel {
    /**
     * All three repositories are looked up by type, and any missing definition makes construction
     * throw.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        return NoteDetailViewModel(
            noteRepo = scope.get(),
            folderRepo = scope.get(),
            userRepo = scope.get()
        )
    }
}
