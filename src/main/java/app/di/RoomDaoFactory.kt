/*
 * Wraps the StartDataBase from the Koin scope in a new CheckTempRepo and returns it as Any.
 * CheckServiceFactory resolves a CheckTempRepo from the scope.
 */
package app.di

import app.alarm.CheckTempRepo
import com.prileza.check.list.domain.room.config.StartDataBase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RoomDaoFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        val base = scope.get<StartDataBase>()
        return CheckTempRepo(base)
    }
}
