/*
 * Connects the detail screen to Android platform services for notification permission,
 * image-saving permission, saving images into shared storage, and sharing images or web links.
 * Most entry points first resolve an Activity from the ExtraStore and give up when none is found,
 * either by returning false or by doing nothing. Permission checks branch on the API level: below
 * 33 notifications need no runtime grant, and from 30 onward saving skips the storage-permission
 * check. Saving goes through MediaStore from API 29 and through a direct file in the public DCIM
 * folder below that. Sharing dispatches on ShareItem to the WeChat or QQ helpers, or to a system
 * chooser.
 */
package app.detail.share

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import app.list.base.PopupLayoutException
import app.list.base.PopupStateException
import app.list.base.getActivity
import app.list.base.showToast
import app.notification.NotificationHelper
import app.theme.ExtraStore
import app.util.AppContextProvider
import app.util.QqShare
import app.util.WeChatShare
import com.prileza.check.list.base.BasePermissionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * 判断是否允许通知
 */
fun isNotificationEnabled(env: ExtraStore): Boolean {
    // Without an Activity the answer is false, so a missing host reads as notifications being off.
    val activity = env.getActivity() ?: return false
    return NotificationHelper.areNotificationsEnabled(activity)
}

/**
 * Classifies the POST_NOTIFICATIONS state into exactly one NotificationStatus and reports it
 * through result; if no Activity is found, result is never called.
 */
fun checkNotificationPermission(
    env: ExtraStore,
    result: (NotificationStatus) -> Unit,
) {
    val activity = env.getActivity() ?: return
    // Below API 33 notifications are not a runtime permission, so the state is Authorized without
    // any check.
    if (Build.VERSION.SDK_INT < 33) {
        result.invoke(NotificationStatus.Authorized)
    } else {
        val hasPermission =
            ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        if (hasPermission) {
            result.invoke(NotificationStatus.Authorized)
        } else {
            // A true rationale flag, which follows an earlier refusal, maps to Denied; a false
            // flag without the grant maps to NotDetermined.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                result.invoke(NotificationStatus.Denied)
            } else {
                result.invoke(NotificationStatus.NotDetermined)
            }
        }
    }
}

/**
 * Runs action once storage writes are allowed, mapping PopupStateException to requestGoSetting and
 * PopupLayoutException to onDenied.
 */
suspend fun checkSaveImagePermission(
    env: ExtraStore,
    onDenied: () -> Unit,
    requestGoSetting: () -> Unit,
    action: () -> Unit,
) {
    // From API 30 the action runs directly, with no permission check and no exception mapping, so
    // anything action throws reaches the caller.
    if (Build.VERSION.SDK_INT >= 30) {
        action.invoke()
    } else {
        // Below API 30 the host must be a BasePermissionActivity for this cast to succeed.
        val activity = env.getActivity() as BasePermissionActivity
        try {
            // If the check throws, the action is skipped and exactly one callback runs.
            activity.checkWriteExternalStoragePermission()
        } catch (e: PopupStateException) {
            requestGoSetting.invoke()
            return
        } catch (e: PopupLayoutException) {
            onDenied.invoke()
            return
        }
        // The action gets the same mapping, so the same exceptions raised during the save itself
        // reach the same callbacks.
        try {
            action.invoke()
        } catch (e: PopupStateException) {
            requestGoSetting.invoke()
        } catch (e: PopupLayoutException) {
            onDenied.invoke()
        }
    }
}

/**
 * Maps by extension only, ignoring case: photo.JPG gives image/jpeg, while a name with no
 * extension, or an unlisted one such as .bmp, gives application/octet-stream.
 */
fun getImageMimeType(file: File): String {
    val extension = file.extension.lowercase()
    return when (extension) {
        "jpg", "jpeg" -> "image/jpeg"
        "png" -> "image/png"
        "gif" -> "image/gif"
        "heic" -> "image/heic"
        "webp" -> "image/webp"
        else -> "application/octet-stream"
    }
}

/**
 * Opens this app's own details page in system settings, where a permission can be switched on by
 * hand.
 */
internal fun Activity.openAppSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        data = "package:${this@openAppSettings.packageName}".toUri()
    }
    startActivity(intent)
}

/**
 * Same grant check as checkNotificationPermission, but without the rationale split, and usable
 * with any Context.
 */
internal fun hasNotificationPermission(context: Context) =
    // 不用请求权限
    if (Build.VERSION.SDK_INT < 33) true
    // 检查是否已经开了权限
    else ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.POST_NOTIFICATIONS
    ) == PackageManager.PERMISSION_GRANTED

/**
 * Suspends until NotificationHelper's result flow emits, then returns that first value; returns
 * false without an Activity.
 */
internal suspend fun requestNotificationAuthorization(env: ExtraStore): Boolean {
    val activity = env.getActivity() ?: return false
    NotificationHelper.requestNotificationPermission(activity)
    // 等待授权结果
    return NotificationHelper.getPermissionResultFlow().first()
}

fun requestNotificationPermission(
    env: ExtraStore,
    result: (Boolean) -> Unit,
) {
    val activity = env.getActivity() ?: return
    // Nothing is reported when the host is not a BasePermissionActivity, since requestPermission
    // is called on that type.
    if (activity !is BasePermissionActivity) return
    // The work runs in a new MainScope coroutine, so result is delivered later on the main
    // dispatcher, not before this function returns.
    MainScope().launch {
        if (Build.VERSION.SDK_INT < 33) {
            result.invoke(true)
        } else {
            val status =
                activity.requestPermission(Manifest.permission.POST_NOTIFICATIONS)
            result.invoke(status)
        }
    }
}

/**
 * Writes the bitmap as a JPEG at quality 100 named name plus .jpg, so a name of shot becomes
 * shot.jpg; name should therefore carry no extension.
 */
suspend fun saveImageToDCIM(bitmap: ImageBitmap, name: String) {
    val context = AppContextProvider.getContext()
    val androidBitmap = bitmap.asAndroidBitmap()
    if (Build.VERSION.SDK_INT >= 29) {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "$name.jpg")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
        }
        val resolver = context.contentResolver
        // A null Uri means MediaStore did not create the row, and this is surfaced as an
        // exception.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            ?: throw RuntimeException("imageUri is null")

        resolver.openOutputStream(uri)?.use { stream ->
            androidBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        }
    } else {
        val dcimDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val file = File(dcimDir, "$name.jpg")
        try {
            // Only opening the stream runs on the IO dispatcher; compression runs on the caller's
            // dispatcher.
            withContext(Dispatchers.IO) { FileOutputStream(file) }
                .use { stream ->
                    androidBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                }
        } catch (e: Exception) {
            // Failures are printed and then rethrown to the caller.
            e.printStackTrace()
            throw e
        }
    }
}

/**
 * Copies an existing image file byte for byte into shared storage, keeping its file name and
 * taking the MIME type from its extension.
 */
suspend fun saveImageToDCIM(path: String) {
    val context = AppContextProvider.getContext()
    val targetFile = File(path)
    if (!targetFile.exists()) {
        throw RuntimeException("file is not exists")
    }
    val mimeType = getImageMimeType(targetFile)
    if (Build.VERSION.SDK_INT >= 29) {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, targetFile.name)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            // This branch targets the Pictures folder, while the branch below and the bitmap
            // overload use DCIM.
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // IS_PENDING 1 keeps the new entry hidden from other apps while bytes are copied; the
            // update below sets it to 0 to publish the image.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            ?: throw RuntimeException("imageUri is null")
        resolver.openOutputStream(uri)?.use { outputStream ->
            FileInputStream(targetFile).use { inputStream ->
                inputStream.copyTo(outputStream)
            }
        }
        // Clearing first means the update changes only IS_PENDING and leaves the name, type and
        // path as inserted.
        contentValues.clear()
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
        resolver.update(uri, contentValues, null, null)
    } else {
        val dcimDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val file = File(dcimDir, targetFile.name)
        try {
            // As in the bitmap overload, only the stream opening is moved to the IO dispatcher;
            // the copy runs on the caller's dispatcher.
            withContext(Dispatchers.IO) { FileOutputStream(file) }
                .use { outputStream ->
                    FileInputStream(targetFile).use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }
}

/**
 * Converts the Compose bitmap and hands it to shareBitmapToPlatform; without an Activity nothing
 * is shared.
 */
suspend fun shareBitmap(env: ExtraStore, type: ShareItem, bitmap: ImageBitmap) {
    val activity = env.getActivity() ?: return
    shareBitmapToPlatform(activity, type, bitmap.asAndroidBitmap())
}

suspend fun shareImageFile(env: ExtraStore, type: ShareItem, path: String) {
    // Decoding happens before the Activity lookup, so an unreadable path throws even when no
    // Activity exists.
    val bitmap = BitmapFactory.decodeFile(path) ?: throw RuntimeException("bitmap is null")
    val activity = env.getActivity() ?: return
    shareBitmapToPlatform(activity, type, bitmap)
}

suspend fun shareFileWithChooser(env: ExtraStore, path: String) {
    val platformContext = env.getActivity() ?: return
    val file = File(path)
    // The authority is the package name plus .fileprovider and must match a provider declared for
    // the app; otherwise getUriForFile throws.
    val fileUri = FileProvider.getUriForFile(
        platformContext,
        "${platformContext.packageName}.fileprovider",
        file
    )
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = platformContext.contentResolver.getType(fileUri) ?: "image/*"
        putExtra(Intent.EXTRA_STREAM, fileUri)
        // Lets the app picked in the chooser read the content Uri.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    platformContext.startActivity(Intent.createChooser(shareIntent, "Share Image"))
}

/**
 * Sends a plain image to one of four targets; a missing client app produces a toast rather than an
 * error, and any other ShareItem throws.
 */
fun shareBitmapToPlatform(
    activity: Activity,
    type: ShareItem,
    bitmap: Bitmap,
) {
    when (type) {
        ShareItem.WeChat -> {
            if (WeChatShare.isWeChatInstalled()) {
                WeChatShare.shareImageToSession(bitmap)
            } else showToast("🤨 你还没有安装微信～")
        }

        ShareItem.WeChatTimeLine -> {
            if (WeChatShare.isWeChatInstalled()) {
                WeChatShare.shareImageToTimeline(bitmap)
            } else showToast("🤨 你还没有安装微信～")
        }

        ShareItem.QQ -> {
            if (QqShare.isQqInstalled(activity)) {
                QqShare.shareImageToQq(activity, bitmap)
            } else showToast("🤨 你还没有安装QQ～")
        }

        ShareItem.QZoom -> {
            if (QqShare.isQqInstalled(activity)) {
                QqShare.shareImageToQzone(activity, bitmap)
            } else showToast("🤨 你还没有安装QQ～")
        }

        else -> {
            throw RuntimeException("暂不支持这种分享～")
        }
    }
}

/**
 * Uses the same dispatch as shareBitmapToPlatform, but sends title, description and link to the
 * WeChat or QQ web-page helpers along with the converted bitmap.
 */
suspend fun shareBitmapWithLink(
    env: ExtraStore,
    title: String,
    description: String,
    link: String,
    type: ShareItem,
    bitmap: ImageBitmap,
) {
    // The Activity is looked up first, so every target shares nothing when it is missing,
    // including the WeChat ones that do not take it.
    val activity = env.getActivity() ?: return
    when (type) {
        ShareItem.WeChat -> {
            if (WeChatShare.isWeChatInstalled()) {
                WeChatShare.shareWebPageToSession(
                    title, description, link,
                    bitmap.asAndroidBitmap()
                )
            } else showToast("🤨 你还没有安装微信～")
        }

        ShareItem.WeChatTimeLine -> {
            if (WeChatShare.isWeChatInstalled()) {
                WeChatShare.shareWebPageToTimeline(
                    title, description, link,
                    bitmap.asAndroidBitmap()
                )
            } else showToast("🤨 你还没有安装微信～")
        }

        ShareItem.QQ -> {
            if (QqShare.isQqInstalled(activity)) {
                QqShare.shareWebPageToQq(
                    activity, title, description, link,
                    bitmap.asAndroidBitmap()
                )
            } else showToast("🤨 你还没有安装QQ～")
        }

        ShareItem.QZoom -> {
            if (QqShare.isQqInstalled(activity)) {
                QqShare.shareWebPageToQzone(
                    activity, title, description, link,
                    bitmap.asAndroidBitmap()
                )
            } else showToast("🤨 你还没有安装QQ～")
        }

        else -> {
            throw RuntimeException("暂不支持这种分享～")
        }
    }
}
