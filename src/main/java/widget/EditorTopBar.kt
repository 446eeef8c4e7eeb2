/*
 * Lays out a single row with the caller's leading content at the start. A weighted spacer then
 * pushes the length counter and the save button to the end.
 */
package widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.list.base.CommonConfirmDialogState
import app.list.base.ImagePickerState
import app.theme.Layout

/**
 * The editor's top bar: [leading] (e.g. an exit button), the text length against [maxLength] (in
 * the error colour once over it), and save, enabled while [changed].
 */
@Composable
internal fun EditorTopBar(
    imagePickerState: ImagePickerState,
    dialogState: CommonConfirmDialogState,
    changed: Boolean,
    length: Int,
    maxLength: Int,
    onSave: () -> Unit,
    leading: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Layout.padding.large, vertical = Layout.padding.small),
        horizontalArrangement = Arrangement.spacedBy(Layout.padding.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leading()
        // Weight 1f takes all the leftover width, so the counter and save stay at the end however
        // wide leading is.
        Spacer(modifier = Modifier.weight(1f))
        // Only a length strictly over the limit turns red: 200/200 stays muted, while 201/200 uses
        // the error colour. The counter is display only and does not disable save.
        Text(
            "$length/$maxLength",
            color = if (length > maxLength) MaterialTheme.colorScheme.error
            else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
            fontSize = Layout.fontSize.small,
        )
        // This spacer adds to the row's own small spacing, so the gap before save is the small
        // padding three times over.
        Spacer(modifier = Modifier.width(Layout.padding.small))
        // Save keeps EditorTextButton's default primary colours and is inert while changed is
        // false.
        EditorTextButton("保存", changed, onClick = onSave)
    }
}
