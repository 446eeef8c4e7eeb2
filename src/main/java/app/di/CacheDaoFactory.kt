/*
 * Wraps the StartDataBase fetched from the Koin scope in a new CheckRecordRepo. It returns Any, so
 * the bound type is set at registration.
 */
package app.di

import app.alarm.CheckRecordRepo
import com.prileza.check.list.domain.room.config.StartDataBase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CacheDaoFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        val base = scope.get<StartDataBase>()
        return CheckRecordRepo(base)
    }
}
