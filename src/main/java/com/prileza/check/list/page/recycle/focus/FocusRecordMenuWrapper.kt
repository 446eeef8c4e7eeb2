/*
 * Puts the record's menu item inside a PopMenuColumn and passes the same scope, popup state,
 * selection and record on to FocusRecordMenuContent.
 */
package com.prileza.check.list.page.recycle.focus

import androidx.compose.runtime.Composable
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.page.main.note.PopMenuColumn
import kotlinx.coroutines.CoroutineScope

class FocusRecordMenuWrapper(
    private val scope: CoroutineScope,
    private val popupState: PositionSourceState,
    private val selection: SelectableListState<FocusRecordEntity>,
    private val entity: FocusRecordEntity,
) {

    @Composable
    fun MenuBody() {
        PopMenuColumn {
            // ColumnContent is a ColumnScope extension, so run supplies the content object as
            // receiver while the column lambda supplies the scope.
            FocusRecordMenuContent(scope, popupState, selection, entity).run {
                ColumnContent()
            }
        }
    }
}
