/*
 * Shares the bitmap held in a Compose state through the given share target, reporting a missing
 * image or a failed share with a toast.
 */
package app.detail.share

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import app.list.base.showToast
import app.theme.ExtraStore
import kotlinx.coroutines.CoroutineScope

internal class ShareImageCoroutine(
    private val imageBitmapState: MutableState<ImageBitmap?>,
    private val extraStore: ExtraStore,
    private val shareItem: ShareItem,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Read once into a local, so later state changes don't affect this share.
        val sourceBitmap = imageBitmapState.value
        if (sourceBitmap == null) {
            showToast("❌ 图片不存在！")
            return
        }
        try {
            shareBitmap(extraStore, shareItem, sourceBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("😭 分享失败～")
        }
    }
}
