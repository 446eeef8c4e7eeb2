/*
 * Assembles a TaskUseCase from five dependencies, each resolved from the scope.
 */
package app.di

import app.check.TaskUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TaskUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // Named arguments map each get() to its parameter, and that parameter's declared type
        // picks the binding.
        return TaskUseCase(
            taskRepo = p1.get(),
            folderRepo = p1.get(),
            userRepo = p1.get(),
            settingRepo = p1.get(),
            fileDomain = p1.get(),
        );
    }
}
