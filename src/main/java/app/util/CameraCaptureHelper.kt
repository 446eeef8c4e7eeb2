/*
 * Prepares a new JPEG target under the cache directory, turns it into a content Uri through
 * FileProvider, stores that Uri in Compose state and hands it to the camera launcher. The owner
 * must assign launcher before calling launchCamera; the result arrives through that launcher, and
 * imageUri holds the latest Uri handed out.
 */
package app.util

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.FileProvider
import java.io.File

/**
 * 相机拍照辅助类，用于处理相机拍照和图片管理的相关功能。
 * 该类会在应用的缓存目录中创建一个存储图片的目录，并提供启动相机的方法。
 *
 * @param context 应用的上下文，用于访问系统服务和资源。
 */
class CameraCaptureHelper(private val context: Context) {
    // 用于保存图片的 Uri 状态
    val imageUri: MutableState<Uri?> = mutableStateOf<Uri?>(null)

    // 相机启动的启动器，需在调用时进行初始化
    var launcher: ManagedActivityResultLauncher<Uri, Boolean>? = null
        set(value) {
            field = value
        }

    /**
     * 启动相机应用进行拍照。
     * 该方法会创建一个临时的文件来存储拍摄的图片，并获取其 Uri。
     */
    fun launchCamera() {
        // 存储拍照图片的目录
        val imageDirectory = File(context.cacheDir, "image_capture").apply {
            if (!exists()) {
                mkdirs() // 如果目录不存在则创建
            }
        }
        // 创建一个图片文件
        val imageFile = File(imageDirectory, "${generateUniqueName()}.jpg")
        // 根据文件获取 Uri，供相机存储照片使用
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider", // 使用 FileProvider 获取 Uri
            imageFile
        )

        imageUri.value = uri // 保存 Uri，以便在拍照完成后使用

        // 启动相机应用
        launcher?.launch(uri!!)
    }
}
