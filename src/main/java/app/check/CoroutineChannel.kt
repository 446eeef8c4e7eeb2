package app.check

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** Scopes for work that outlives the screen that starts it. */
object CoroutineChannel {
    // A failed job does not cancel the others in the scope.
    fun createBackgroundScope(): CoroutineScope = CoroutineScope(SupervisorJob())
}
