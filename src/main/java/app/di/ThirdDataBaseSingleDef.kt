/*
 * Wraps the StartDataBase resolved from the scope in a TaskRepo, returned as Any, and like the
 * ContentRepo and FolderRepository definitions it ignores the parameters.
 */
package app.di

import com.prileza.check.list.domain.room.config.StartDataBase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.alarm.TaskRepo

internal class ThirdDataBaseSingleDef : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val startDataBase = scope.get<StartDataBase>(null, null)
        return TaskRepo(startDataBase)
    }
}
