package app.task.sheet

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.list.base.FileListState
import app.theme.Layout
import com.prileza.check.list.domain.room.po.TaskEntity

/**
 * A task's card: content and description, struck through once checked. With [selectionBorder]
 * (selection mode) a tap toggles the task through [toggleSelected]; otherwise a tap goes to
 * [onClickDescription]. A long press goes to [enterSelection]. Taps are ignored while
 * [cardActionEnable] is false.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun taskItemRow(
    entity: TaskEntity,
    selectionBorder: Boolean,
    selected: Boolean,
    previewCheckOpen: Boolean,
    interactionEnable: Boolean,
    cardActionEnable: Boolean,
    fileState: FileListState,
    onClickDescription: () -> Unit,
    onLongClickDescription: () -> Unit,
    toggleSelected: () -> Unit,
    enterSelection: () -> Unit,
    onClickEdit: () -> Unit,
) {
    val borderColor =
        if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(Layout.roundShape.card)
            .border(1.5.dp, borderColor, Layout.roundShape.card)
            .background(MaterialTheme.colorScheme.surface)
            .combinedClickable(
                enabled = cardActionEnable,
                onClick = { if (selectionBorder) toggleSelected() else onClickDescription() },
                onLongClick = enterSelection,
            )
            .padding(Layout.padding.medium),
    ) {
        Text(
            text = entity.content.orEmpty(),
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
            textDecoration = if (entity.checked == 1) TextDecoration.LineThrough else null,
        )
        val description = entity.description
        if (!description.isNullOrEmpty()) {
            Text(
                text = description,
                modifier = Modifier.padding(top = Layout.padding.small),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
            )
        }
    }
}
