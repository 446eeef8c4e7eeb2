/*
 * Allows custom colours only for logged-in members. A user who is not logged in, or not a member,
 * gets a confirm dialog that cannot be cancelled, and confirming it calls the matching request
 * callback. Only a logged-in member causes true to be emitted on colorState's result flow.
 */
package app.selrevio

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import app.list.base.CommonConfirmDialogState

suspend fun MemberGateAction(
    isLoggedIn: Boolean,
    focusManager: FocusManager,
    dialogState: CommonConfirmDialogState,
    onLoginRequest: () -> Unit,
    isMember: State<Boolean>,
    onMemberRequest: () -> Unit,
    colorState: ColorCreateState,
) {
    if (!isLoggedIn) {
        focusManager.clearFocus()
        if (
            dialogState.requestResult(
                message = "😅 登录后才可以自定义配色哇～",
                confirmText = "去登录",
                cancelable = false,
            )
        ) {
            onLoginRequest.invoke()
        }
        return
    }

    // isMember is read once at this point, so a later change does not affect this call.
    if (!isMember.value) {
        focusManager.clearFocus()
        if (
            dialogState.requestResult(
                message = "🧐 自定义配色是会员专属功能，要去获取会员体验一下嘛？",
                confirmText = "去看看",
                cancelable = false,
            )
        ) {
            onMemberRequest.invoke()
        }
        return
    }

    // 已登录且是会员
    colorState.resultFlow.emit(true)
}
