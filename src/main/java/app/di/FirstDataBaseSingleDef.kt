/*
 * Wraps the StartDataBase resolved from the scope in a ContentRepo and returns it typed as Any, so
 * this definition exposes no repository type.
 */
package app.di

import com.prileza.check.list.domain.room.config.StartDataBase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.alarm.ContentRepo

internal class FirstDataBaseSingleDef : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val startDataBase = scope.get<StartDataBase>(null, null)
        return ContentRepo(startDataBase)
    }
}
