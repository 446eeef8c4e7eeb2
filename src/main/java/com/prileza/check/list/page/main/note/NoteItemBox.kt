/*
 * Wraps one note row in a full-width box inside a lazy list. It takes the note, its popup,
 * selection, confirm-dialog, file-list and action state, the coroutine scope and the three
 * callbacks. It passes each of them unchanged to NoteItemCurrentRow, which draws the row. The box
 * itself only adds layout: it fills the width, aligns content to the top start and animates the
 * item.
 */
package com.prileza.check.list.page.main.note

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import app.list.base.CommonConfirmDialogState
import app.list.base.FileListState
import app.list.base.PopupState
import app.list.base.SelectableListState
import app.mainpage.MainPageAction
import com.prileza.check.list.domain.room.po.NoteEntity
import kotlinx.coroutines.CoroutineScope

/**
 * confirmState, fileListState and actions may be null and are passed on as null. rectState is a
 * MutableState, so the row and the code that created it share one Rect? holder.
 */
class NoteItemBox(
    private val entity: NoteEntity,
    private val popupState: PopupState,
    private val selectState: SelectableListState<NoteEntity>,
    private val scope: CoroutineScope,
    private val ids: Set<String>,
    private val model: NoteViewModel,
    private val onSelect: (noteId: String, selected: Boolean) -> Unit,
    private val onClick: () -> Unit,
    private val onLongClick: () -> Unit,
    private val confirmState: CommonConfirmDialogState?,
    private val fileListState: FileListState?,
    private val actions: MainPageAction?,
    private val rectState: MutableState<Rect?>,
) {

    @Composable
    fun LazyItemScope.composeItem() {
        Box(
            modifier = Modifier.fillMaxWidth().animateItem(),
            contentAlignment = Alignment.TopStart
        ) {
            NoteItemCurrentRow(
                entity = entity,
                popupState = popupState,
                selectState = selectState,
                scope = scope,
                ids = ids,
                model = model,
                onSelect = onSelect,
                onClick = onClick,
                onLongClick = onLongClick,
                confirmState = confirmState,
                fileListState = fileListState,
                actions = actions,
                rectState = rectState,
            )
        }
    }
}
