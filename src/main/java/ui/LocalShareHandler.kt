package ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import app.list.base.showToast
import app.detail.share.ShareItem

/**
 * Shares a check list's link. The link goes out as text through the system share sheet; the
 * logo is what a platform card would show next to it.
 */
class ShareHandler(private val context: Context) {

    fun share(channel: ShareItem, link: String, logo: ImageBitmap?) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, link)
        }
        context.startActivity(Intent.createChooser(send, channel.label).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun copyLink(link: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link))
        showToast("链接已复制")
    }
}

/** The share handler of the current page, bound to its context. */
object LocalShareHandler {
    val current: ShareHandler
        @Composable @ReadOnlyComposable get() = ShareHandler(LocalContext.current)
}
