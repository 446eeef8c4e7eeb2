/*
 * Renders the alarm and checklist body of a check's detail page by passing the detail model to
 * DetailLazyColumn and routing its callbacks to companion helpers that launch coroutines on the
 * supplied scope. Checklist edits ask for text through setTextState, then call a DetailViewModel
 * add or update followed by refreshDetail. An alarm tap must pass a login confirmation and an
 * alarm-limit confirmation before the alarm dialog opens; the dialog's result is then saved,
 * updated or deleted. The two toggles write to viewModel.alarmEnableState and to the caller's
 * stateFlag.
 */
package com.prileza.check.list.page.detail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.detail.share.DetailLazyColumn
import app.list.base.CommonConfirmDialogState
import app.list.base.SetTextState
import theme.localGoVip
import theme.localLoginAction
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.domain.room.po.SimpleCommitItem
import com.prileza.check.list.page.alarm.AlarmDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the view model, the detail model, the coroutine scope and the dialog states so the
 * composable can hand them to the static helpers, which keep no state of their own.
 */
class AlarmVisibilityContent(
    private val viewModel: DetailViewModel,
    private val detailModel: CheckDetailModel,
    private val scope: CoroutineScope,
    private val confirmState: CommonConfirmDialogState,
    private val onGoVipClick: () -> Unit,
    private val onLoginClick: () -> Unit,
    private val setTextState: SetTextState,
    private val stateFlag: MutableState<Boolean>,
) {

    companion object {

        // Shows the alarm dialog, then saves or deletes the alarm depending on the chosen action
        private suspend fun onAlarmAction(
            viewModel: DetailViewModel,
            detailModel: CheckDetailModel,
            alarmEntity: AlarmEntity?
        ) {
            val alarmDialogState = viewModel.alarmDialogState
            // A null action ends the call without changing any alarm.
            val action = alarmDialogState.showDialog(
                alarmEntity = alarmEntity,
                checkEntity = detailModel.checkEntity,
                showTime = false,
                showDelete = true,
            ) ?: return
            when (action) {
                AlarmDialogState.Action.Save -> {
                    // These values are read from the dialog state after showDialog returns, so
                    // they hold whatever the user left in the dialog.
                    val repeat = viewModel.alarmDialogState.repeatState.value
                    val notifyTime = viewModel.alarmDialogState.notifyTimeState.value
                    val enable = viewModel.alarmDialogState.enableState.value
                    // A null entity means no alarm exists yet, so a new one is added, and the
                    // early return skips the update path.
                    if (alarmEntity == null) {
                        viewModel.addAlarm(
                            repeat = repeat,
                            notifyTime = notifyTime,
                            enable = enable,
                        )
                        return
                    }
                    // The existing entity is changed in place and then passed whole to
                    // updateAlarm.
                    alarmEntity.repeat = repeat
                    alarmEntity.notifyTime = notifyTime
                    alarmEntity.enable = enable
                    viewModel.updateAlarm(alarmEntity)
                }
                AlarmDialogState.Action.Delete -> {
                    // Delete on a missing alarm does nothing.
                    if (alarmEntity != null) {
                        viewModel.deleteAlarm(alarmEntity)
                    }
                }
            }
        }

        fun launchAddCheckItem(
            scope: CoroutineScope,
            setTextState: SetTextState,
            viewModel: DetailViewModel,
        ) {
            scope.launch {
                // Starts from empty text with a 40-character limit; a null result ends the
                // coroutine before anything is added.
                val item = setTextState.request(
                    text = "",
                    maxLength = 40,
                    title = "添加检查项",
                    placeholder = "请输入检查项..",
                    errorMessage = "\uD83D\uDE35\u200D\uD83D\uDCAB 检查项不能超过${40}个字符！",
                ) ?: return@launch
                viewModel.addCommitItem(
                    commitContent = item,
                )
                // The refresh runs only after the item is added, so the reloaded detail includes
                // it.
                viewModel.refreshDetail()
            }
        }

        fun launchEditCheckItem(
            scope: CoroutineScope,
            setTextState: SetTextState,
            viewModel: DetailViewModel,
            checkItem: SimpleCommitItem
        ) {
            scope.launch {
                // The old content is captured before the prompt and passed to updateCommitItem to
                // identify the item being replaced.
                val oldContent = checkItem.content
                val item = setTextState.request(
                    text = oldContent,
                    maxLength = 40,
                    title = "编辑检查项",
                    placeholder = "请输入检查项..",
                    errorMessage = "\uD83D\uDE35\u200D\uD83D\uDCAB 检查项不能超过${40}个字符！",
                ) ?: return@launch
                viewModel.updateCommitItem(
                    oldCommitContent = oldContent,
                    newCommitContent = item
                )
                viewModel.refreshDetail()
            }
        }

        fun launchAlarmAction(
            scope: CoroutineScope,
            viewModel: DetailViewModel,
            confirmState: CommonConfirmDialogState,
            onGoVipClick: () -> Unit,
            onLoginClick: () -> Unit,
            detailModel: CheckDetailModel,
            checkedAlarm: AlarmEntity?
        ) {
            scope.launch {
                // A logged-out user sees only the login confirmation, and onLoginClick runs only
                // if they confirm; the coroutine stops either way.
                if (!viewModel.isLoggedIn()) {
                    val result = confirmState.request(
                        content = "闹钟服务是注册用户和VIP用户可用，请先登录！",
                        confirmText = "去登录",
                        cancelText = "再宽限一天",
                    )
                    if (result) onLoginClick()
                    return@launch
                }
                // This check runs whether or not checkedAlarm is null, and if it fails the
                // coroutine stops after the confirmation, so the alarm dialog opens only when both
                // checks pass.
                if (!viewModel.canAddAlarm()) {
                    val vipCount = if (viewModel.isLoggedIn()) {
                        // The count shown in the message is read from the current VIP info's
                        // dayGrade.
                        viewModel.vipInfo().value.dayGrade
                    } else 1
                    val result = confirmState.request(
                        content = "您只能设置${vipCount}个闹钟！",
                        confirmText = "去看看VIP",
                        cancelText = "好残忍的开通建议",
                    )
                    if (result) onGoVipClick()
                    return@launch
                }
                onAlarmAction(
                    viewModel = viewModel,
                    detailModel = detailModel,
                    alarmEntity = checkedAlarm,
                )
            }
        }

        /**
         * Writes into the MutableState owned by the caller, so any composable reading stateFlag
         * recomposes.
         */
        fun updateStateFlag(state: MutableState<Boolean>, checked: Boolean) {
            state.value = checked
        }

        fun updateEnabled(viewModel: DetailViewModel, checked: Boolean) {
            // Updates the shared enable state that composeAlarmContent reads back as
            // DetailLazyColumn's enabled argument.
            viewModel.alarmEnableState.set(checked)
        }

    }

    @Composable
    fun AnimatedVisibilityScope.composeAlarmContent() {
        // The alarm flow uses the navigation actions from these composition locals, while the
        // constructor's onGoVipClick and onLoginClick go straight to DetailLazyColumn.
        val goVipAction = localGoVip.current
        val loginAction = localLoginAction.current
        // Both enable flags are read with get() on each composition, so their current values are
        // passed every time the column is drawn.
        DetailLazyColumn(
            checkDetailModel = detailModel,
            null,
            enabled = viewModel.alarmEnableState.get(),
            collectActionEnable = viewModel.collectActionEnableState.get(),
            onAlarmEnableChange = { checked -> updateEnabled(viewModel, checked) },
            onStateChange = { checked -> updateStateFlag(stateFlag, checked) },
            onAlarmAction = { checkedAlarm ->
                launchAlarmAction(
                    scope = scope,
                    viewModel = viewModel,
                    confirmState = confirmState,
                    onGoVipClick = goVipAction,
                    onLoginClick = loginAction,
                    detailModel = detailModel,
                    checkedAlarm = checkedAlarm,
                )
            },
            onGoVipClick = onGoVipClick,
            onLoginClick = onLoginClick,
            addCheckItem = {
                launchAddCheckItem(
                    scope = scope,
                    setTextState = setTextState,
                    viewModel = viewModel,
                )
            },
            onEditCheckItem = { checkItem ->
                launchEditCheckItem(
                    scope = scope,
                    setTextState = setTextState,
                    viewModel = viewModel,
                    checkItem = checkItem,
                )
            },
        )
    }
}
