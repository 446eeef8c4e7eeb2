/*
 * Chooses, on each invocation, between showing the folder action sheet and passing limit prompts
 * to maxCountConfirmRequest. The limit is read from countState at call time, so changes made after
 * construction still apply.
 */
package com.prileza.check.list.base

import androidx.compose.runtime.State
import app.list.base.CommonConfirmDialogState
import app.list.base.SelectFolderActionSheetState

class SelectionSyncAction(
    private val indexValue: Int,
    private val countState: State<Int>,
    private val flagA: State<Boolean>,
    private val flagB: State<Boolean>,
    private val confirmState: CommonConfirmDialogState,
    private val onA: () -> Unit,
    private val onB: () -> Unit,
    private val sheetState: SelectFolderActionSheetState,
) {
    suspend operator fun invoke() {
        // With a limit of 3, an index of 3 or more goes to the prompt, and an index of 2 shows the
        // sheet.
        if (indexValue >= countState.value)
            maxCountConfirmRequest(
                isLogin = flagA.value,
                isVip = flagB.value,
                loginMessage = "\uD83C\uDF4A 未登录仅支持创建${countState.value}个文件夹～",
                vipMessage = "\uD83C\uDF56 非会员仅支持创建${countState.value}个文件夹～",
                title = "\uD83E\uDD14 目前仅支持创建${countState.value}个文件夹～",
                state = confirmState,
                goVip = onA,
                goLogin = onB,
            )
        else sheetState.show()
    }
}
