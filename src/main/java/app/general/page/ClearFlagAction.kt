/*
 * Invoking it suspends while writing its fixed Boolean value into the store.
 */
package app.general.page

import app.util.StoreState

class ClearFlagAction(
    private val store: StoreState<Boolean>,
    private val value: Boolean,
) {
    suspend operator fun invoke() {
        store.update(value)
    }
}
