package app.task.sheet

import app.list.base.SelectableCard
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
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
    SelectableCard(
        selected = selected,
        enabled = cardActionEnable,
        borderWidth = 1.5.dp,
        onClick = { if (selectionBorder) toggleSelected() else onClickDescription() },
        onLongClick = enterSelection,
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
