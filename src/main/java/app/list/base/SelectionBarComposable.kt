package app.list.base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.theme.Layout

/**
 * The bar over a list in selection mode: leave selection, the count, and select all (or clear all
 * once everything is selected).
 */
@Composable
fun <T> SelectionBar(selectedState: SelectableListState<T>) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = Layout.padding.large),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextButton(onClick = { selectedState.exitSelection() }) { Text("取消") }
        Text(
            if (selectedState.selectedItems.isEmpty()) "请选择"
            else "已选择${selectedState.selectedItems.size}项",
        )
        if (selectedState.isAllSelected) {
            TextButton(onClick = { selectedState.clearSelectedItems() }) {
                Text("取消全选", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
            }
        } else {
            TextButton(onClick = { selectedState.selectAll() }) {
                Text("全选", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
            }
        }
    }
}
