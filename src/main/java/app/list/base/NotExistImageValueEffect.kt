/*
 * Passes the trigger's current value to dispatchCommand; a null value dispatches nothing.
 */
package app.list.base

import androidx.compose.runtime.MutableState

suspend fun NotExistImageValueEffect(
    notExistImageTrigger: MutableState<Long?>,
    dispatchCommand: (Long) -> Unit
) {
    with(notExistImageTrigger) {
        value?.let { dispatchCommand(it) }
    }
}
