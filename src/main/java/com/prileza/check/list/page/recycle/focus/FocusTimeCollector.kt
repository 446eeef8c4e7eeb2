/*
 * Turns each call with a time value into one view model refresh.
 */
package com.prileza.check.list.page.recycle.focus

class FocusTimeCollector(private val model: RecycleFocusViewModel) {

    suspend fun emitLong(time: Long) = model.refresh()
}
