/*
 * Runs the view model's record load as one suspending call.
 */
package com.prileza.check.list.page.recycle.focus

class FocusLoadEffect(private val model: RecycleFocusViewModel) {

    suspend fun run() = model.loadRecords()
}
