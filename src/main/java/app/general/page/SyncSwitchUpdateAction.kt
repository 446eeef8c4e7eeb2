/*
 * Stores the requested switch value in the view model's data sync enable state.
 */
package app.general.page

import com.prileza.check.list.page.general.GeneralViewModel

class SyncSwitchUpdateAction(
    private val model: GeneralViewModel,
    private val value: Boolean,
) {
    fun run() {
        model.syncDataEnableState.value = value
    }
}
