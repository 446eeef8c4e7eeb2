/*
 * Gates alarm creation on a count limit. It reads the current maximum once, compares it with the
 * alarms already held, and then either shows the limit dialog or goes on to creation with the
 * dialog state.
 */
package com.prileza.check.list.page.alarm

import androidx.compose.runtime.State
import app.list.base.CommonConfirmDialogState
import com.prileza.check.list.base.maxCountConfirmRequest
import kotlinx.coroutines.flow.first

suspend fun AlarmCreateLimitCoroutine(
    model: AlarmViewModel,
    isLoggedIn: State<Boolean>,
    isMember: State<Boolean>,
    confirmState: CommonConfirmDialogState,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    dialogState: AlarmDialogState,
) {
    // first() suspends until the flow emits and takes only that one value, so the limit is fixed
    // for this call.
    val maxAlarmCount = model.maxAlarmCountFlow().first()
    // With a limit of 3, holding 3 alarms gives 3 >= 3 and blocks creation, while holding 2
    // proceeds.
    if (model.alarms.size >= maxAlarmCount) {
        // The caller's onConfirm is passed as goVip and onCancel as goLogin.
        maxCountConfirmRequest(
            isLogin = isLoggedIn.value,
            isVip = isMember.value,
            loginMessage = "\uD83D\uDE35\u200D\uD83D\uDCAB 未登录时仅支持创建${maxAlarmCount}个提醒～",
            vipMessage = "\uD83D\uDC4B 非会员仅支持创建${maxAlarmCount}个提醒～",
            title = "\uD83D\uDE25 目前仅支持创建最多${maxAlarmCount}个提醒～",
            state = confirmState,
            goVip = onConfirm,
            goLogin = onCancel,
        )
    } else onCreateSuspend(dialogState, model)
}
