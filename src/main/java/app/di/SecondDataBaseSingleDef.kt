/*
 * Wraps the StartDataBase resolved from the scope in a FolderRepository and returns it typed as
 * Any, and the parameters holder is never read.
 */
package app.di

import com.prileza.check.list.domain.room.config.StartDataBase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.alarm.FolderRepository

internal class SecondDataBaseSingleDef : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val startDataBase = scope.get<StartDataBase>(null, null)
        return FolderRepository(startDataBase)
    }
}
