package app.di

import androidx.lifecycle.ViewModel
import com.prileza.check.list.page.main.task.TaskViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TaskViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        // Each get() resolves by its inferred parameter type, so all three types must be bound.
        return TaskViewModel(p1.get(), p1.get(), p1.get())
    }
}
