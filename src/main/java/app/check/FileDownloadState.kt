/*
 * Downloads one file by id from the configured host into a temp directory, then copies it into the
 * user directory. Progress, an in-flight flag and a completion timestamp are exposed as Compose
 * state. downloadFile is the entry point: it checks the download policy and then runs
 * doDownloadFile on an IO coroutine.
 */
package app.check

import androidx.compose.runtime.mutableStateOf
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.api.downloadFileFromCloud
import app.list.base.logInfo
import app.util.CalendarUtils
import app.util.copyFile
import app.util.deleteFile
import app.util.ensureDirectory
import app.util.tempDirPath
import app.util.userDirPath
import app.util.pathExists
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okio.Path.Companion.toPath

/**
 * 文件下载状态。
 */
class FileDownloadState(
    val userRepo: UserRepository,
    val settingRepo: SettingsStore,
) {
    /**
     * 下载进度
     */
    val progress = mutableStateOf(0F)

    /**
     * 下载中
     */
    val downloading = mutableStateOf(false)

    /**
     * 下载完成的时间戳
     */
    val fileSize = mutableStateOf<Long?>(null)

    /**
     * 是否允许下载
     */
    val canDownload = DownloadPolicy.canDownload(userRepo, settingRepo)

    /**
     * 进行文件下载。
     */
    suspend fun doDownloadFile(fileId: String?) {
        // Once a completion time is recorded, this instance never downloads again.
        if (fileSize.value != null) return
        if (downloading.value) return
        if (fileId.isNullOrEmpty()) return
        val childPath = fileId.toPath()
        // Rejects ids that could escape the target directories, since the id is appended to both
        // directory paths.
        if (childPath.isAbsolute || childPath.volumeLetter != null || childPath.segments.any { it == ".." }) return
        val dirPath = userDirPath
        val filePath = dirPath.toPath() / fileId
        if (filePath.pathExists()) return
        val tempFilePath = tempDirPath.toPath() / fileId
        val tempDirPath = tempFilePath.parent
        if (tempDirPath != null) tempDirPath.ensureDirectory()
        val fileUrl = "${settingRepo.remoteConfig.value.host}/$fileId"
        // Re-checks both flags under the lock so that only one of several concurrent callers sets
        // downloading and proceeds.
        synchronized(this) {
            if (downloading.value || fileSize.value != null) return
            downloading.value = true
        }
        progress.value = 0F
        try {
            downloadFileFromCloud(
                fileUrl = fileUrl,
                filePath = tempFilePath,
                onProgressUpdate = { curr, total ->
                    logInfo("文件下载：$curr/$total ~ $fileId")
                    progress.value = when (total) {
                        // An unknown total keeps progress at 0; 50 of 200 bytes gives 0.25.
                        null -> 0F
                        else -> curr.toFloat() / total
                    }
                }
            )
            // 下载完成后从临时目录移动到用户目录
            val parentPath = filePath.parent
            if (parentPath != null) parentPath.ensureDirectory()
            // The file is copied only after the download returns, so a partial file never reaches
            // the user directory.
            copyFile(tempFilePath, filePath)
            tempFilePath.deleteFile()
            // Stores the current time in milliseconds, which also trips the first guard on later
            // calls.
            fileSize.value = CalendarUtils.nowMillis()
        } catch (e: Exception) {
            // Failures are only logged and fileSize stays null, so a later call can retry.
            e.printStackTrace()
        } finally {
            // Cleared on every outcome, so a failed attempt does not leave the instance marked as
            // downloading.
            downloading.value = false
        }
    }

    fun downloadFile(fileId: String?) {
        CoroutineChannel.createBackgroundScope().launch(Dispatchers.IO) {
            // Only the first emitted policy value is read; when it is false, no download runs.
            if (canDownload.first()) {
                try {
                    doDownloadFile(fileId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
