/*
 * Suspending action that writes the given flag into confirmChecked.
 */
package com.prileza.check.list.page.alarm

class SetFlagCoroutine(
    private val state: AlarmDialogState,
    private val flag: Boolean
) {
    suspend operator fun invoke() {
        state.confirmChecked.value = flag
    }
}
