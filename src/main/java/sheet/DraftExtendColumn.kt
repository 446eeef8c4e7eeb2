/*
 * Renders the editing header as a full-width column of three stacked parts: the mark-time line,
 * the tag row and the draft image row. They are separated by the medium padding.
 */
package sheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.list.base.DraftImageRow
import app.list.base.ImagePickerState
import app.note.sheet.TagInputState
import app.theme.Layout
import app.util.formatDate

/**
 * The editor's header while editing: the mark time ([tagInputState], a tap asks for a new one
 * through [currentOnSave]), the tags (a tap opens the tag sheet) and the draft images.
 */
@Composable
internal fun DraftExtendColumn(
    tagInputState: Long?,
    autoTagInputState: TagInputState,
    draftImages: ImagePickerState,
    currentOnSave: () -> Unit,
) {
    // The placeholder date and tag hints are drawn at 40% of the onBackground colour, so they read
    // as secondary to the real tags.
    val hintColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f)
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Layout.padding.medium),
    ) {
        // A null tagInputState shows the fixed placeholder after the prefix; otherwise the
        // timestamp is shown through formatDate. A tap calls currentOnSave directly, so picking a
        // date is left to that callback.
        Text(
            "\uD83D\uDCC5 " + (tagInputState?.formatDate() ?: "设置日期"),
            modifier = Modifier
                .padding(horizontal = Layout.padding.large)
                .clickable(onClick = currentOnSave),
            color = hintColor,
        )
        // The whole row is clickable, so a tap on a tag or on empty space alike calls expand on
        // autoTagInputState.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Layout.padding.large)
                .clickable { autoTagInputState.expand() },
            horizontalArrangement = Arrangement.spacedBy(Layout.padding.small),
        ) {
            // The hint appears only while hasTags is false. Tags then follow in list order, each
            // prefixed with '#', and FlowRow wraps them onto further lines when they overflow the
            // width.
            if (!autoTagInputState.hasTags()) Text("#添加标签", color = hintColor)
            autoTagInputState.tags.forEach { Text("#$it", color = MaterialTheme.colorScheme.primary) }
        }
        DraftImageRow(draftImages)
    }
}
