/*
 * Shows a centered dialog with the current detail entry's share text in a scrollable box, plus a
 * copy button that puts that text on the clipboard, shows a toast and records the action. The view
 * model comes from Koin, and the same instance is handed to the dismiss handler, so both the copy
 * and exit actions are recorded on it. Dismissing runs the caller's callback first and then
 * records the exit.
 */
package app.detail.share

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.prileza.check.list.base.flatDialog
import com.prileza.check.list.domain.room.po.getShareText
import org.koin.compose.viewmodel.koinViewModel
import app.theme.Layout
import app.list.base.copyToClipboard
import app.list.base.showToast
import com.prileza.check.list.page.detail.DetailViewModel

@Composable
fun DetailTextActionSheet(visible: Boolean, onDismissRequest: () -> Unit) {
    val model = koinViewModel<DetailViewModel>()
    // If no detail is loaded or it has no entity, the text falls back to empty, so the dialog
    // shows a blank box and copying puts an empty string on the clipboard.
    val shareText = model.checkDetail.value?.checkEntity?.getShareText() ?: ""
    // Dismiss requests go through onExitClicked rather than straight to onDismissRequest, so every
    // dismissal is also recorded.
    flatDialog(visible, Alignment.Center, onDismissRequest = { onExitClicked(onDismissRequest, model) }) {
        Box(modifier = Modifier.padding(horizontal = Layout.padding.screenEdge)) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(Layout.roundShape.card)
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(Layout.padding.content)
            ) {
                // aspectRatio 1.4 fixes the height at width divided by 1.4 (a 280dp width gives
                // 200dp), and verticalScroll lets longer text scroll inside it instead of growing
                // the dialog.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.4f)
                        .clip(Layout.roundShape.inner)
                        .background(MaterialTheme.colorScheme.background)
                        .verticalScroll(rememberScrollState()),
                ) {
                    Text(
                        text = shareText,
                        modifier = Modifier
                            .padding(Layout.padding.content),
                        lineHeight = Layout.textUnit.contentLineHeight,
                    )
                }
                Spacer(modifier = Modifier.height(Layout.padding.itemSpacing))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    // clickable sits after clip and background but before padding, so the tap area
                    // covers the whole padded, rounded button.
                    Text(
                        text = "复制",
                        modifier = Modifier
                            .clip(Layout.roundShape.inner)
                            .background(MaterialTheme.colorScheme.primary)
                            .clickable {
                                // Copies exactly the text shown above, then toasts, then records
                                // the action; the dialog stays open afterwards.
                                copyToClipboard(shareText)
                                showToast("文字已复制到剪贴板～")
                                model.recordAction("复制文字")
                            }
                            .padding(Layout.padding.content, Layout.padding.compact),
                        color = MaterialTheme.colorScheme.surface,
                        fontSize = Layout.textUnit.buttonSize,
                    )
                }
            }
        }
    }
}

/**
 * Runs the caller's dismiss callback before recording the exit action on the model.
 */
private fun onExitClicked(onDismissRequest: () -> Unit, model: DetailViewModel) {
    onDismissRequest()
    model.recordAction("退出")
}
