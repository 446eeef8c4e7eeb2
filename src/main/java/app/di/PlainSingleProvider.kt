/*
 * Constructs a fresh SettingsStore on each invocation, taking no dependencies from the Koin scope.
 */
package app.di

import app.alarm.SettingsStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlainSingleProvider : Function2<Scope, ParametersHolder, SettingsStore> {
    override operator fun invoke(p1: Scope, p2: ParametersHolder): SettingsStore {
        return SettingsStore()
    }
}
