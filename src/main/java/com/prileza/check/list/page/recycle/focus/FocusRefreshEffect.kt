/*
 * Calls the view model's refresh once and suspends until it returns.
 */
package com.prileza.check.list.page.recycle.focus

class FocusRefreshEffect(private val model: RecycleFocusViewModel) {

    suspend fun run() {
        model.refresh()
    }
}
