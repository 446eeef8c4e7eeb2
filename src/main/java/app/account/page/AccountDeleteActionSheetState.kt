/*
 * Pairs a sheet's visibility with its answer: requestConfirm shows the sheet, suspends until
 * another caller writes a non-null confirmResult, then hides it and returns that answer.
 */
package app.account.page

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.takeWhile

/**
 * [requestConfirm] 显示确认面板，挂起直到 [confirmResult] 被设置，然后返回该结果。
 */
class AccountDeleteActionSheetState {
    val visible: MutableState<Boolean> = mutableStateOf(value = false)

    val confirmResult: MutableStateFlow<Boolean?> = MutableStateFlow(value = null)

    suspend fun requestConfirm(): Boolean {
        visible.value = true
        confirmResult.takeWhile { it == null }.collectLatest { }
        val result: Boolean? = confirmResult.value
        // Reset so the next request waits again instead of returning the old answer.
        confirmResult.value = null
        visible.value = false
        return result!!
    }
}
