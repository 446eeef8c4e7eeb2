/*
 * Produces an AppleReceiptRepo from the Koin scope's StartDataBase. It has the shape of a Koin
 * definition: a scope and parameters go in, and an instance comes out.
 */
package app.di

import app.alarm.AppleReceiptRepo
import com.prileza.check.list.domain.room.config.StartDataBase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DatabaseServiceProvider : Function2<Scope, ParametersHolder, AppleReceiptRepo> {
    override operator fun invoke(p1: Scope, p2: ParametersHolder): AppleReceiptRepo {
        val base = p1.get<StartDataBase>()
        return AppleReceiptRepo(base)
    }
}
