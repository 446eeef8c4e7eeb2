/*
 * Lays out the editor's actions as one row of EditorTextButtons sharing a muted colour pair. The
 * tag and image buttons are always enabled and call into the passed states. Undo, redo, clear and
 * date depend on whether the caller passed a callback.
 */
package widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.list.base.CommonConfirmDialogState
import app.list.base.ImagePickerState
import app.note.sheet.TagInputState
import app.theme.Layout

/**
 * The editor's tool row: add a tag, add an image from the album or the camera, undo, redo,
 * [onClear] and set a mark time. An action passed as null is shown disabled.
 */
@Composable
internal fun EditorBottomBar(
    tagState: TagInputState,
    imagePickerState: ImagePickerState,
    dialogState: CommonConfirmDialogState,
    onUndo: (() -> Unit)?,
    onRedo: (() -> Unit)?,
    onClear: (() -> Unit)?,
    onMarkTime: (() -> Unit)?,
) {
    // Both colours derive from onBackground: 60% alpha for the text and 6% for a faint fill.
    val contentColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
    val backgroundColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.06f)
    // navigationBarsPadding keeps the row clear of the system navigation bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = Layout.padding.large, vertical = Layout.padding.small),
        horizontalArrangement = Arrangement.spacedBy(Layout.padding.small),
    ) {
        // A local helper where enabled is action != null and the click invokes the action
        // null-safely, so a null action is drawn dimmed and ignores taps.
        @Composable
        fun item(text: String, action: (() -> Unit)?) = EditorTextButton(
            text,
            action != null,
            contentColor = contentColor,
            backgroundColor = backgroundColor,
            onClick = { action?.invoke() },
        )
        item("#标签") { tagState.expand() }
        // The flag passed to onAdd is false for the album and true for the camera.
        item("相册") { imagePickerState.onAdd(false) }
        item("拍照") { imagePickerState.onAdd(true) }
        item("撤销", onUndo)
        item("重做", onRedo)
        // Unlike undo, redo and date, a null onClear leaves the button out of the row instead of
        // showing it disabled.
        if (onClear != null) item("清空", onClear)
        item("日期", onMarkTime)
    }
}
