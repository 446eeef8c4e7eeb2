package util

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.list.base.CommonConfirmDialogState
import app.util.nowMillis
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream

/** Starts taking a photo (true) or picking images from the album (false). */
class ImagePicker(private val onLaunch: (Boolean) -> Unit) {
    fun launch(fromCamera: Boolean) = onLaunch(fromCamera)
}

/**
 * Picks images and hands them over as (file name, bytes). When no image could be read, the
 * dialog says so.
 */
@Composable
fun rememberImagePicker(
    confirmDialogState: CommonConfirmDialogState,
    onPicked: (List<Pair<String, ByteArray>>) -> Unit,
): ImagePicker {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    fun deliver(list: List<Pair<String, ByteArray>>, requested: Int) {
        if (list.isNotEmpty()) onPicked(list)
        else if (requested > 0) scope.launch {
            confirmDialogState.requestResult(message = "😥 图片读取失败～", confirmText = "确定", cancelable = true)
        }
    }
    val album = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        val list = uris.mapIndexedNotNull { index, uri ->
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                ?.let { "${nowMillis()}_$index.jpg" to it }
        }
        deliver(list, uris.size)
    }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        val list = bitmap?.let {
            val out = ByteArrayOutputStream()
            it.compress(Bitmap.CompressFormat.JPEG, 90, out)
            listOf("${nowMillis()}.jpg" to out.toByteArray())
        } ?: emptyList()
        deliver(list, if (bitmap == null) 0 else 1)
    }
    return remember(album, camera) {
        ImagePicker { fromCamera -> if (fromCamera) camera.launch(null) else album.launch("image/*") }
    }
}
