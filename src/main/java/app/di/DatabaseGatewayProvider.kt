/*
 * Wraps the scope's StartDataBase in a FileRepo. Every call to invoke constructs a new FileRepo
 * around whatever instance Koin resolves.
 */
package app.di

import app.alarm.FileRepo
import com.prileza.check.list.domain.room.config.StartDataBase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DatabaseGatewayProvider : Function2<Scope, ParametersHolder, FileRepo> {
    override operator fun invoke(p1: Scope, p2: ParametersHolder): FileRepo {
        val base = p1.get<StartDataBase>()
        return FileRepo(base)
    }
}
