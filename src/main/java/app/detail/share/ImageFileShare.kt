package app.detail.share

import android.content.ContentValues
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.list.base.PopupLayoutException
import app.list.base.PopupStateException
import app.list.base.getActivity
import app.theme.ExtraStore
import app.util.AppContextProvider
import com.prileza.check.list.base.BasePermissionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Runs action once the app may write to the gallery: from Android 11 it needs no permission,
 * below that the storage permission is asked for. A refusal calls onDenied, one that only the
 * settings can undo calls requestGoSetting.
 */
suspend fun checkSaveImagePermission(
    env: ExtraStore,
    onDenied: () -> Unit,
    requestGoSetting: () -> Unit,
    action: () -> Unit,
) {
    if (Build.VERSION.SDK_INT < 30) {
        val activity = env.getActivity() as? BasePermissionActivity ?: return onDenied()
        try {
            activity.checkWriteExternalStoragePermission()
        } catch (e: PopupStateException) {
            return requestGoSetting()
        } catch (e: PopupLayoutException) {
            return onDenied()
        }
    }
    action()
}

/** Copies the image file at path into the gallery's DCIM folder. */
suspend fun saveImageToDCIM(path: String) = withContext(Dispatchers.IO) {
    val file = File(path)
    val resolver = AppContextProvider.context.contentResolver
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        put(MediaStore.Images.Media.MIME_TYPE, "image/*")
        if (Build.VERSION.SDK_INT >= 29) put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
    }
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        ?: throw IllegalStateException("no gallery entry for $path")
    resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
}

/** Offers the file at path to the apps that take it, through the system's chooser. */
suspend fun shareFileWithChooser(env: ExtraStore, path: String) {
    val activity = env.getActivity() ?: return
    val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", File(path))
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = activity.contentResolver.getType(uri) ?: "image/*"
        putExtra(Intent.EXTRA_STREAM, uri)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    activity.startActivity(Intent.createChooser(intent, null))
}
