package share

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.theme.AppTheme

/** The detail page's menu sheet: share the link to a channel, the other share forms, and the list's own actions. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DetailMenuPopup(
    visible: Boolean,
    onDelete: () -> Unit,
    onSetting: () -> Unit,
    onEdit: () -> Unit,
    onShare: (ShareChannel) -> Unit,
    onNotice: () -> Unit,
    onCopyLink: () -> Unit,
    onQrCode: () -> Unit,
    onShareImage: () -> Unit,
    onDismiss: () -> Unit,
) {
    if (!visible) return
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.spacing.large)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.small)) {
                ShareChannel.entries.forEach { channel ->
                    MenuItem(channel.label) { onShare(channel) }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.small)) {
                MenuItem("复制链接", onClick = onCopyLink)
                MenuItem("二维码", onClick = onQrCode)
                MenuItem("分享图", onClick = onShareImage)
                MenuItem("分享须知", onClick = onNotice)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.small)) {
                MenuItem("编辑", onClick = onEdit)
                MenuItem("设置", onClick = onSetting)
                MenuItem("删除", MaterialTheme.colorScheme.error, onDelete)
            }
        }
    }
}

@Composable
private fun MenuItem(
    text: String,
    color: androidx.compose.ui.graphics.Color = MaterialTheme.colorScheme.onBackground,
    onClick: () -> Unit,
) {
    Text(
        text = text,
        modifier = Modifier
            .clip(AppTheme.shapes.medium)
            .background(MaterialTheme.colorScheme.background)
            .clickable { onClick() }
            .padding(horizontal = AppTheme.spacing.medium, vertical = AppTheme.spacing.small),
        color = color,
    )
}
