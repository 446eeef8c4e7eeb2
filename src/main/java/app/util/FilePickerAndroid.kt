/*
 * Android helpers for image input. A camera-permission gate turns popup exceptions into callbacks.
 * Content-resolver lookups read a Uri's display name and bytes. Composable launchers for camera
 * capture and multi-image picking wrap each result Uri in a UriReader bound to the current
 * context.
 */
package app.util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.prileza.check.list.base.BasePermissionActivity
import app.list.base.PopupLayoutException
import app.list.base.PopupStateException
import app.list.base.getActivity
import app.theme.ExtraStore
import codec.error.CodecException

// 权限检查函数
suspend fun checkCameraPermission(
    store: ExtraStore,
    onDenied: () -> Unit,
    requestGoSetting: () -> Unit,
    action: () -> Unit
) {
    val activity = store.getActivity() as BasePermissionActivity
    try {
        // action runs only if checkCameraPermission returns without throwing. A
        // PopupStateException leads to requestGoSetting and a PopupLayoutException leads to
        // onDenied. Any other exception propagates to the caller.
        activity.checkCameraPermission()
        action()
    } catch (_: PopupStateException) {
        requestGoSetting()
    } catch (_: PopupLayoutException) {
        onDenied()
    }
}

/**
 * 获取指定 Uri 的文件名。
 * @param context 上下文 (如 Activity 或 Fragment 的 Context)。
 * @param uri 文件的 Uri (content:// 或 file://)。
 * @return 返回文件名字符串，如果无法获取则返回 null。
 */
fun queryDisplayName(context: Context, uri: Uri): String? {
    val contentResolver = context.contentResolver
    // A null cursor from query makes the result null, and use closes the cursor. Only the first
    // row is read, so an empty cursor also gives null.
    return contentResolver.query(uri, null, null, null, null)?.use { cursor ->
        val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (cursor.moveToFirst()) {
            cursor.getString(columnIndex)
        } else {
            null
        }
    }
}

fun readBytes(context: Context, uri: Uri): ByteArray {
    // A null stream becomes a CodecException rather than an empty array, and the whole content is
    // read into memory at once.
    return context.contentResolver.openInputStream(uri)?.use {
        it.readBytes()
    } ?: throw CodecException("无法打开 URI: $uri")
}

@Composable
fun rememberImageCapture(callback: (UriReader) -> Unit): CameraCaptureHelper {
    val context = LocalContext.current
    val helpalpha = remember { CameraCaptureHelper(context) }
    // uri is the helper's imageUri state, and its value is read only when the result arrives.
    val uri = helpalpha.imageUri

    // 初始化 TakePicture Launcher
    helpalpha.launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture()
    ) { success ->
        val value = uri.value
        // A cancelled or failed capture (success false) or an unset uri produces no callback.
        if (success && value != null) {
            callback(UriReader(context, value))
        }
    }
    return helpalpha
}

@Composable
fun rememberMultiImagePicker(
    callback: (List<UriReader>) -> Unit
): PhotoPickerLaunchers {
    val context = LocalContext.current
    val launchers = remember { PhotoPickerLaunchers() }

    // 初始化多图选择器 (PickMultipleVisualMedia)
    launchers.multiImageLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickMultipleVisualMedia()
    ) { uris -> // 注意：回调参数是 uris (List<Uri>)
        callback(uris.map {
            UriReader(context, it)
        }) // 将选中的 Uri 列表传递回调用者
    }

    return launchers
}
