package components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The bar shown in select mode: leave selection, the selected count and select all. */
@Composable
fun <T> SelectionTopBar(state: SelectionState<T>) {
    Row(
        modifier = Modifier.fillMaxWidth().height(60.dp).padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextButton(onClick = { state.exitSelect() }) { Text(text = "取消") }
        Spacer(modifier = Modifier.weight(1f))
        Text(text = "已选择 ${state.selected.size} 项")
        Spacer(modifier = Modifier.weight(1f))
        TextButton(onClick = { state.selectAll() }) { Text(text = "全选") }
    }
}
