/*
 * Uploads local files that have no cloud path yet, driven by signals: trySend checks canSyncFlow
 * and puts a timestamp into a one-slot channel, and the loop from startBackgroundUploadChannel
 * consumes it and starts a fresh upload job. Each job checks the sync condition again, then runs
 * one pass under uploadMutex. A pass gets a token per file, posts the bytes, stores the returned
 * key as the file's path through updateFiles, and keeps pendingNames in step. Actions queued with
 * post run at the end of each pass.
 */
package app.check

import androidx.compose.runtime.mutableStateListOf
import com.prileza.check.list.domain.room.po.FileEntity
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.list.base.logInfo
import app.util.nowMillis
import app.util.readBytes
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.api.appxGetUploadToken
import app.api.postMultipartUpload
import kotlin.coroutines.CoroutineContext

class FileStorageChannel(
    private val userRepo: UserRepository,
    private val settingRepo: SettingsStore,
    private val getAllFiles: () -> List<FileEntity>,
    private val updateFiles: suspend (List<FileEntity>) -> Unit,
) : CoroutineScope {

    private val scope = MainScope()

    /**
     * With one buffered slot, signals sent while one is already waiting fail and merge into that
     * one.
     */
    private val signalChannel = Channel<Long>(1)

    /**
     * Held for the whole upload pass, so post suspends until a running pass finishes.
     */
    private val uploadMutex = Mutex()

    private val pendingNames = mutableStateListOf<String>()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * A missing or non-numeric capacity becomes 0, so enoughStorage then returns false.
     */
    private val storageFlow = userRepo.userInfo.map {
        it?.capacity?.toLongOrNull() ?: 0L
    }

    private val pendingActions = mutableListOf<() -> Unit>()

    private fun flushPendingActions() {
        pendingActions.forEach { action -> action.invoke() }
        pendingActions.clear()
    }

    /**
     * Strict comparison: with a storage of 100 and files totalling 100, the result is false.
     */
    suspend fun enoughStorage(): Boolean {
        val storage = storageFlow.first()
        return sumFileSize(getAllFiles()) < storage
    }

    fun getStorageFlow() = storageFlow

    fun getPendingNames() = pendingNames

    /**
     * The action is only queued; it runs after the next SendBody pass, even if nothing gets
     * uploaded.
     */
    suspend fun post(action: () -> Unit) {
        uploadMutex.withLock {
            pendingActions.add(action)
        }
    }

    private suspend fun send() {
        uploadMutex.withLock {
            // A cancel from a newer signal can't stop a pass once it holds the lock, so the pass
            // finishes its files.
            withContext(NonCancellable) {
                SendBody()
            }
        }
    }

    private suspend fun sendSingleFile(
        numberId: String,
        fileEntity: FileEntity,
    ) {
        logInfo("开始单个文件上传： start -> ${fileEntity.id}")
        val name = fileEntity.name ?: throw RuntimeException("fileName is null")
        val tokenRes = appxGetUploadToken(name) ?: throw RuntimeException("tokenRes is null")
        val token = tokenRes.token ?: throw RuntimeException("token is null")
        val key = tokenRes.key ?: throw RuntimeException("key is null")
        val baseUrl = tokenRes.url ?: throw RuntimeException("url is null")
        val path =
            fileItem(numberId, fileEntity) ?: throw RuntimeException("path is null")
        val bytes = readBytes(path)
        val res = postMultipartUpload(bytes, name, key, token, baseUrl)
        val ok = res.status.isSuccess()
        if (!ok) throw RuntimeException("uploadFileToCloud failed $res")
        // Storing the key as the path keeps this file out of the next pass's filter.
        fileEntity.path = key
        updateFiles.invoke(listOf(fileEntity))
        logInfo("单个文件上传成功：end -> ${fileEntity.id}")
    }

    /**
     * Uploads the files that have no cloud path yet, one at a time; a file that fails is logged and
     * stays pending for the next signal. The posted actions run afterwards either way.
     */
    private suspend fun SendBody() {
        val numberId = userRepo.userInfo.first()?.uid
        // With no uid, nothing is uploaded, but the queued actions still run.
        if (numberId != null) {
            val files = getAllFiles().filter { it.isDelete == 0 && it.path.isNullOrEmpty() }
            // The list is rebuilt from the current files on each pass.
            pendingNames.clear()
            pendingNames.addAll(files.mapNotNull { it.name })
            files.forEach { fileEntity ->
                try {
                    sendSingleFile(numberId, fileEntity)
                    pendingNames.remove(fileEntity.name)
                } catch (e: Exception) {
                    logInfo("单个文件上传失败：${fileEntity.id} ${e.message}")
                }
            }
        }
        flushPendingActions()
    }

    private suspend fun UploadLaunchBody() {
        if (canSyncFlow(userRepo, settingRepo).first()) send()
    }

    fun startBackgroundUploadChannel() {

        logInfo("开启后台文件上传 -> startBackgroundUploadChannel")

        // Each signal cancels the running upload job and starts a new one
        launch(Dispatchers.IO) {
            var job: Job? = null
            // Nothing runs until the first signal arrives.
            signalChannel.receive()
            while (true) {
                // Cancelling only stops a job that is still checking canSyncFlow or waiting for
                // the mutex.
                job?.cancel()
                job = launch(Dispatchers.IO) {
                    UploadLaunchBody()
                }
                signalChannel.receive()
            }
        }

    }

    fun trySend() {
        // runBlocking blocks the caller's thread until the flow emits its first value.
        if (runBlocking { canSyncFlow(userRepo, settingRepo).first() }) {
            logInfo("尝试进行文件上传 -> trySend")
            signalChannel.trySend(nowMillis())
        }
    }

}
