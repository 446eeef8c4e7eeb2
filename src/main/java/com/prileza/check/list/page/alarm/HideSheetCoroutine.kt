/*
 * Suspending wrapper that only passes its dialog state to triggerRefreshSuspend.
 */
package com.prileza.check.list.page.alarm

class HideSheetCoroutine(private val state: AlarmDialogState) {
    suspend operator fun invoke() {
        triggerRefreshSuspend(state)
    }
}
