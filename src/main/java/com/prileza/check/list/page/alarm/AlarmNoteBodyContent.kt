/*
 * Builds the popup menu for one alarm. renderNoteBody opens a PopMenuColumn and, inside it,
 * creates an AlarmPopMenuContent from all seven constructor values in the same order. It then
 * calls content() with that object as receiver.
 */
package com.prileza.check.list.page.alarm

import androidx.compose.runtime.Composable
import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.page.main.note.PopMenuColumn
import kotlinx.coroutines.CoroutineScope

class AlarmNoteBodyContent(
    private val scope: CoroutineScope,
    private val positionState: PositionSourceState,
    private val model: AlarmViewModel,
    private val dialogState: AlarmDialogState,
    private val entity: AlarmEntity,
    private val selectState: SelectableListState<AlarmEntity>,
    private val confirmState: CommonConfirmDialogState,
) {
    @Composable
    fun renderNoteBody() = PopMenuColumn {
        AlarmPopMenuContent(
            scope,
            positionState,
            model,
            dialogState,
            entity,
            selectState,
            confirmState
        ).run { content() }
    }
}
