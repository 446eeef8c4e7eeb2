package share

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** What sharing a check list's link means for the list, shown before sharing. */
@Composable
fun NoticeDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
) {
    if (!visible) return
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("分享须知") },
        text = { Text("👋 分享链接后，拿到链接的人可以查看并导入这份检查单。") },
        confirmButton = { TextButton(onClick = onDismiss) { Text("知道了") } },
    )
}
