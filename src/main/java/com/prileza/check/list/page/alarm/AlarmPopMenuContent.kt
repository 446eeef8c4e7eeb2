/*
 * Builds a pop-up menu column with edit, select and delete entries for a single alarm. Each entry
 * hands off to a private companion helper that takes every dependency as a parameter. All three
 * paths emit true on positionState: edit and delete do so before their other work, and select does
 * so after marking the entity. Delete waits on a confirm dialog before anything is removed.
 */
package com.prileza.check.list.page.alarm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import app.note.sheet.NoteAction
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.page.main.note.PopMenuItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Menu actions for one alarm. Each item launches its work in scope and returns at once, so
 * onClick never suspends.
 */
class AlarmPopMenuContent(
    val scope: CoroutineScope,
    val positionState: PositionSourceState,
    val model: AlarmViewModel,
    val editState: AlarmDialogState,
    val entity: AlarmEntity,
    val selectedState: SelectableListState<AlarmEntity>,
    val dialogState: CommonConfirmDialogState,
) {

    companion object {

        /**
         * Emits on positionState first, then calls onEditSuspend in the same coroutine, so the
         * edit begins only after the emit returns.
         */
        private fun launchEdit(
            scope: CoroutineScope,
            positionState: PositionSourceState,
            entity: AlarmEntity,
            model: AlarmViewModel,
            editState: AlarmDialogState
        ) = scope.launch {
            positionState.emit(true)
            onEditSuspend(model, editState, entity)
        }

        /**
         * Marks the entity in selectedState, passing false, and only then emits on positionState.
         * This is the reverse of the order used by edit.
         */
        private fun launchSelect(
            scope: CoroutineScope,
            selectedState: SelectableListState<AlarmEntity>,
            entity: AlarmEntity,
            positionState: PositionSourceState,
        ) = scope.launch {
            selectedState.select(entity, false)
            positionState.emit(true)
        }

        /**
         * Suspends on requestResult until the dialog yields a boolean. A false result leaves the
         * alarm untouched and skips the refresh.
         */
        private suspend fun performDelete(
            positionState: PositionSourceState,
            dialogState: CommonConfirmDialogState,
            model: AlarmViewModel,
            entity: AlarmEntity
        ) {
            positionState.emit(true)
            val result = dialogState.requestResult(
                message = "\uD83D\uDCA5 \u786E\u8BA4\u5220\u9664\u8FD9\u4E2A\u63D0\u9192\u5417\uFF1F",
                confirmText = "\u5220\u9664"
            )
            // deleteAlarms receives a one-element list, and refresh is called only after it, in
            // that order.
            if (result) {
                model.deleteAlarms(listOf(entity))
                model.refresh()
            }
        }

        /**
         * Declared on CoroutineScope so it is called as scope.launchDelete. The returned Job is
         * ignored by the onClick that calls it.
         */
        private fun CoroutineScope.launchDelete(
            positionState: PositionSourceState,
            dialogState: CommonConfirmDialogState,
            model: AlarmViewModel,
            entity: AlarmEntity,
        ) = launch {
            performDelete(positionState, dialogState, model, entity)
        }
    }

    @Composable
    fun ColumnScope.content() {
        PopMenuItem(
            action = NoteAction.Edit,
            onClick = {
                launchEdit(
                    scope = scope,
                    positionState = positionState,
                    entity = entity,
                    model = model,
                    editState = editState
                )
            }
        )
        PopMenuItem(
            action = NoteAction.Select,
            onClick = {
                launchSelect(scope, selectedState, entity, positionState)
            }
        )
        PopMenuItem(
            action = NoteAction.Delete,
            onClick = {
                scope.launchDelete(positionState, dialogState, model, entity)
            }
        )
    }
}
