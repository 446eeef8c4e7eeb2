/*
 * Factory that creates a new FileNameHolder on each invocation and needs nothing from the scope.
 */
package app.di

import app.check.FileNameHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FileNameHolderDefinition: Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return FileNameHolder()
    }
}
