/*
 * Turns a confirm dialog into a suspend call that runs the callback only on confirmation.
 */
package app.account.page

import app.list.base.CommonConfirmDialogState

class EmailUnbindConfirmCoroutine(
  private val dialog: CommonConfirmDialogState,
  private val onUnbind: () -> Unit,
) {
  /** 询问是否去绑定新邮箱，确认后执行动作。 */
  suspend fun unbind() {
    // The call suspends until the dialog returns a Boolean, and false skips `onUnbind`.
    val confirmed =
      dialog.requestResult(message = "📮 要去绑定新的邮箱嘛？", confirmText = "去绑定", cancelable = false)
    if (confirmed) {
      onUnbind()
    }
  }
}
