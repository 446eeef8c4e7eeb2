package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.note.sheet.TagInputState
import app.theme.Layout
import com.prileza.check.list.base.flatActionSheet

/**
 * The tag sheet, up while [state] is expanded: the note's tags (a tap removes one), the tags used
 * before (a tap adds one) and an input for a new tag.
 */
@Composable
fun TagEditSheet(state: TagInputState) {
    val input = remember { mutableStateOf("") }
    flatActionSheet(
        visible = state.expanded.value,
        onDismissRequest = { state.expanded.value = false },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(MaterialTheme.colorScheme.background)
                .padding(Layout.padding.large)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(Layout.padding.medium),
        ) {
            Text("标签", fontSize = Layout.fontSize.large)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(Layout.padding.small)) {
                state.tags.forEach { tag -> TagChip("#$tag ×") { state.onDelete(tag) } }
            }
            val options = state.historyTags.filter { it !in state.tags }
            if (options.isNotEmpty()) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(Layout.padding.small)) {
                    options.forEach { tag -> TagChip("#$tag") { state.onAdd(tag) } }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = input.value,
                    onValueChange = { input.value = it },
                    modifier = Modifier.weight(1f),
                    singleLine = true,
                    placeholder = { Text("请输入标签..") },
                )
                EditorTextButton("添加", input.value.isNotBlank()) {
                    state.onAdd(input.value.trim().removePrefix("#"))
                    input.value = ""
                }
            }
        }
    }
}

@Composable
private fun TagChip(text: String, onClick: () -> Unit) {
    Text(
        text,
        modifier = Modifier
            .clip(Layout.roundShape.medium)
            .background(MaterialTheme.colorScheme.surface)
            .clickable(onClick = onClick)
            .padding(horizontal = Layout.padding.medium, vertical = Layout.padding.small),
        fontSize = Layout.fontSize.medium,
    )
}
