/*
 * Suspends until the delete sheet answers, and only on confirmation calls deleteUserBySelf, then
 * onDone.
 */
package app.account.page

import com.prileza.check.list.page.account.AccountViewModel

suspend fun confirmThenRunAction(
    state: AccountDeleteActionSheetState,
    model: AccountViewModel,
    onDone: () -> Unit,
) {
    if (state.requestConfirm()) {
        model.deleteUserBySelf()
        onDone()
    }
}
