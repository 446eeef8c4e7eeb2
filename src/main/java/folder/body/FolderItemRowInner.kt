/*
 * Lays out a folder row from plain flags and callbacks. A second overload takes the page's states
 * and forwards them all, in order, to FolderItemRow. The flags pick the mode: a non-null selected
 * means selection, clickUiEnabled false means sorting, and editable allows the long press. Taps on
 * the row and on the trailing icon go to different callbacks.
 */
package folder.body

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import app.list.base.CommonConfirmDialogState
import app.list.base.PopupState
import app.list.base.SelectableListState
import app.theme.Layout
import com.prileza.check.list.base.SelectedCheckBox
import com.prileza.check.list.domain.model.IFolderModel
import kotlinx.coroutines.CoroutineScope
import sh.calvin.reorderable.ReorderableLazyListState

/**
 * One folder's row on the folder page: its title and item count; in selection mode a check box,
 * otherwise a tap opens the folder, a long press on a folder the user made renames it, and "⋯"
 * opens its menu. While the list is being sorted the row shows "≡", whose tap brings it into view.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun FolderItemRowInner(
    folderTitle: String,
    itemCount: Int,
    folderCount: Int,
    editable: Boolean,
    isEditing: Boolean,
    selected: Boolean?,
    isChecking: Boolean,
    hapticFeedbackEnabled: Boolean,
    clickUiEnabled: Boolean,
    visible: Boolean,
    buttonStyles: ReorderableLazyListState,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onMenuClick: () -> Unit,
    onDragIconClick: () -> Unit,
) {
    // Read here because the long-press lambda built below runs outside composition.
    val haptic = LocalHapticFeedback.current
    // Modifier order matters. The bottom padding sits outside the clip, leaving a gap between
    // rows, and background follows clip so it is rounded. The large padding comes after the click
    // handler, so the whole padded area takes taps, and only while clickUiEnabled is true.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = Layout.padding.small)
            .clip(Layout.roundShape.medium)
            .background(
                if (isEditing || isChecking) MaterialTheme.colorScheme.primaryContainer
                else MaterialTheme.colorScheme.surface
            )
            .combinedClickable(
                enabled = clickUiEnabled,
                onClick = onClick,
                onLongClick = if (editable) {
                    {
                        // With editable false, onLongClick is null, so a long press does nothing
                        // and gives no vibration. With editable true, vibration still depends on
                        // hapticFeedbackEnabled.
                        if (hapticFeedbackEnabled) haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        onLongClick()
                    }
                } else null,
            )
            .padding(Layout.padding.large),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null selected means no selection mode; true or false draws the check box in that
        // state.
        if (selected != null) {
            SelectedCheckBox(selected)
            // The spacer exists only with the check box, so otherwise the title starts flush.
            Spacer(Modifier.width(Layout.padding.medium))
        }
        // weight(1f) takes the spare width, pushing the count and icon to the end; a hidden
        // folder's title drops to 40% opacity.
        Text(
            folderTitle,
            modifier = Modifier.weight(1f).alpha(if (visible) 1f else 0.4f),
            maxLines = 1,
        )
        // The count is dimmed to 60% opacity and drawn small.
        Text(
            "$itemCount",
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
            fontSize = Layout.fontSize.small,
        )
        Spacer(Modifier.width(Layout.padding.medium))
        // The icon ignores taps in selection mode. Otherwise it opens the menu when clicks are
        // enabled and calls onDragIconClick while sorting.
        Text(
            if (clickUiEnabled) "⋯" else "≡",
            modifier = Modifier
                .clip(Layout.roundShape.medium)
                .clickable(enabled = selected == null) { if (clickUiEnabled) onMenuClick() else onDragIconClick() }
                .padding(horizontal = Layout.padding.small),
            color = MaterialTheme.colorScheme.primary,
        )
    }
}

/** The row of [FolderItemContentLambda], which names the row's state by its own names. */
@Composable
internal fun FolderItemRowInner(
    model: IFolderModel,
    selectedState: SelectableListState<IFolderModel>,
    popupState: PopupState,
    scope: CoroutineScope,
    viewModel: IFolderViewModel,
    selectableState: SelectableListState<IFolderModel>,
    confirmState: CommonConfirmDialogState,
    dialogState: FolderDialogState,
    lazyItemScope: LazyItemScope,
    countState: State<Int>,
    enabled: Boolean,
    buttonStyles: ReorderableLazyListState,
    count: Int,
    isDragging: Boolean,
) = FolderItemRow(
    model, selectedState, popupState, scope, viewModel, selectableState, confirmState, dialogState,
    lazyItemScope, countState, enabled, buttonStyles, count, isDragging,
)
