/*
 * Keeps which share sheet is open in ShareSheetState and draws it from ShareSheet while the type
 * is non-null; hide clears it. The sheet's image comes from the capture state for a page picture,
 * or is drawn by ZXing from the stored link for a QR code. Both buttons first write the image as a
 * PNG into the shared image collection through MediaStore. Saving then shows a toast, while
 * sharing passes the new entry's URI to the system chooser. A null URI at either step opens the
 * failure dialog.
 */
package share

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import android.provider.MediaStore
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.list.base.CommonConfirmDialogState
import app.list.base.showToast
import app.theme.AppTheme
import app.util.nowMillis
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.launch

enum class ShareSheetType {
    Image,
    QrCode,
}

/** Which share sheet is open, and the link a QR code sheet shows. */
class ShareSheetState {
    val type = mutableStateOf<ShareSheetType?>(null)
    val link = mutableStateOf("")

    fun show(type: ShareSheetType) {
        this.type.value = type
    }

    /**
     * The link is set before the type, so the sheet's first composition already sees it.
     */
    fun showQrCode(link: String) {
        this.link.value = link
        show(ShareSheetType.QrCode)
    }

    fun hide() {
        type.value = null
    }
}

/**
 * The image sheet shows a picture of the page, the QR code sheet the link's QR code; either can
 * be saved to the album or shared. A failure is told in the dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShareSheet(
    state: ShareSheetState,
    confirmDialogState: CommonConfirmDialogState,
    captureState: ShareCaptureState,
) {
    // A null type means the sheet is closed, and nothing is composed.
    val type = state.type.value ?: return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on type and link, so the picture is taken once when the sheet opens, not on each
    // recomposition; a new link redraws the QR code.
    val image = remember(type, state.link.value) {
        when (type) {
            ShareSheetType.Image -> captureState.capture()
            ShareSheetType.QrCode -> qrCode(state.link.value)
        }
    }
    ModalBottomSheet(onDismissRequest = { state.hide() }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.spacing.large)
                .navigationBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A failed capture or an empty link leaves no image; either button then shows the
            // failure dialog.
            if (image != null) {
                Image(
                    bitmap = image,
                    contentDescription = null,
                    modifier = if (type == ShareSheetType.QrCode) Modifier.size(240.dp) else Modifier.heightIn(max = 420.dp),
                )
            }
            if (type == ShareSheetType.QrCode) Text(text = state.link.value)
            Row(horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.large)) {
                // Saving leaves the sheet open; only a successful share hides it.
                TextButton(onClick = {
                    val uri = image?.let { saveToAlbum(context, it) }
                    if (uri != null) showToast("已保存到相册")
                    else scope.launch { confirmDialogState.requestResult(message = "😥 图片保存失败～", confirmText = "确定") }
                }) { Text("保存到相册") }
                TextButton(onClick = {
                    val uri = image?.let { saveToAlbum(context, it) }
                    if (uri != null) {
                        val send = Intent(Intent.ACTION_SEND).apply {
                            this.type = "image/png"
                            putExtra(Intent.EXTRA_STREAM, uri)
                            // Lets the app picked in the chooser read the MediaStore entry.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        context.startActivity(Intent.createChooser(send, "分享"))
                        state.hide()
                    } else scope.launch { confirmDialogState.requestResult(message = "😥 图片分享失败～", confirmText = "确定") }
                }) { Text("分享") }
            }
        }
    }
}

private fun qrCode(link: String): ImageBitmap? {
    if (link.isEmpty()) return null
    // 512 is the requested size in pixels; the returned matrix is at least that big and sets the
    // bitmap's size.
    val matrix = QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 512, 512)
    val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    // Copies the matrix one pixel at a time: set modules become black, the rest white.
    for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
        bitmap.setPixel(x, y, if (matrix[x, y]) AndroidColor.BLACK else AndroidColor.WHITE)
    }
    return bitmap.asImageBitmap()
}

private fun saveToAlbum(context: Context, image: ImageBitmap): android.net.Uri? {
    val values = ContentValues().apply {
        // Names each file after the time of saving in milliseconds.
        put(MediaStore.Images.Media.DISPLAY_NAME, "check_${nowMillis()}.png")
        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
    }
    // Creates the gallery entry first; a null from insert means there is no entry and no URI.
    val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
    // PNG is lossless, so the quality value 100 has no effect; a null stream returns null instead
    // of the URI.
    context.contentResolver.openOutputStream(uri)?.use { image.asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        ?: return null
    return uri
}
