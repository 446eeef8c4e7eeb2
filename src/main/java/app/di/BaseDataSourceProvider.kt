/*
 * Builds a NoteRepoImpl by resolving StartDataBase from the Koin scope it is invoked on and
 * passing that instance to the constructor.
 */
package app.di

import app.alarm.NoteRepoImpl
import com.prileza.check.list.domain.room.config.StartDataBase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BaseDataSourceProvider : Function2<Scope, ParametersHolder, NoteRepoImpl> {
    override operator fun invoke(p1: Scope, p2: ParametersHolder): NoteRepoImpl {
        val base = p1.get<StartDataBase>()
        return NoteRepoImpl(base)
    }
}
