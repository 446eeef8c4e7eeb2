/*
 * Creates an AlarmRepo around the StartDataBase that Koin resolves from the calling scope. If no
 * such definition is registered, Koin throws.
 */
package app.di

import app.alarm.AlarmRepo
import com.prileza.check.list.domain.room.config.StartDataBase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DatabaseAccessProvider : Function2<Scope, ParametersHolder, AlarmRepo> {
    override operator fun invoke(p1: Scope, p2: ParametersHolder): AlarmRepo {
        val base = p1.get<StartDataBase>()
        return AlarmRepo(base)
    }
}
