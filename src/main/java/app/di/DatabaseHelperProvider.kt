/*
 * Supplies a FocusRecordRepo: invoke looks up StartDataBase in the given Koin scope, then hands
 * that same instance to the repository constructor.
 */
package app.di

import app.alarm.FocusRecordRepo
import com.prileza.check.list.domain.room.config.StartDataBase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DatabaseHelperProvider : Function2<Scope, ParametersHolder, FocusRecordRepo> {
    override operator fun invoke(p1: Scope, p2: ParametersHolder): FocusRecordRepo {
        val base = p1.get<StartDataBase>()
        return FocusRecordRepo(base)
    }
}
