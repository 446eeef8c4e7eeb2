/*
 * Writes the chosen switch value into the view model's file sync enable state.
 */
package app.general.page

import com.prileza.check.list.page.general.GeneralViewModel

class ImageSyncUpdateAction(
    private val model: GeneralViewModel,
    private val value: Boolean,
) {
    fun run() {
        model.syncFileEnableState.value = value
    }
}
