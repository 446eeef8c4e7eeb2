/*
 * Checks whether images may be saved and then either saves the current bitmap, asks the user to
 * open app settings, or reports the denial. Each outcome is a callback given to
 * checkSaveImagePermission. The save and the settings prompt are launched as new coroutines in the
 * passed Compose scope, not the scope that invoke receives, so they run in that scope apart from
 * this invocation.
 */
package app.detail.share

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import app.list.base.CommonConfirmDialogState
import app.list.base.openAppSettings
import app.list.base.showToast
import app.theme.ExtraStore
import app.util.generateUniqueName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Checks the storage permission and saves the current image once it is granted.
 */
internal class StoragePermissionCoroutine(
    private val extraStore: ExtraStore,
    private val composeScope: CoroutineScope,
    private val pendingConfirmState: CommonConfirmDialogState,
    private val imageBitmapState: MutableState<ImageBitmap?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val extras = extraStore
        val scope = composeScope
        val confirmState = pendingConfirmState
        val state = imageBitmapState
        checkSaveImagePermission(
            env = extras,
            action = {
                launchSave(
                    scope = scope,
                    state = state,
                )
            },
            requestGoSetting = {
                requestStoragePermission(
                    scope = scope,
                    confirmState = confirmState,
                    extras = extras,
                )
            },
            onDenied = {
                showStorageDenied()
            },
        )
    }

    companion object {
        private fun requestStoragePermission(
            scope: CoroutineScope,
            confirmState: CommonConfirmDialogState,
            extras: ExtraStore,
        ) {
            scope.launch {
                // The dialog cannot be dismissed without a choice; a true result opens the app
                // settings.
                val confirm = confirmState.requestResult(
                    message = "🈲 缺少图片写入权限，请到应用设置开放权限！",
                    confirmText = "授予权限",
                    cancelable = false,
                )
                // Choosing cancel does nothing further, and no toast is shown.
                if (confirm) {
                    openAppSettings()
                }
            }
        }

        private fun showStorageDenied() {
            showToast("😢 未授予存储权限～")
        }

        /**
         * Starts the save without waiting for it, so the outcome is reported only through toasts.
         */
        private fun launchSave(
            scope: CoroutineScope,
            state: MutableState<ImageBitmap?>,
        ) {
            // Saving runs on the IO dispatcher, and the toasts are also shown from this IO
            // coroutine.
            scope.launch(context = Dispatchers.IO) {
                try {
                    // A bitmap cleared before this coroutine runs is turned into an exception, so
                    // it gets the same failure toast as a save error.
                    if (state.value == null)
                        throw RuntimeException("保存失败～")
                    // The file name is the prefix, then the generated unique name, then the
                    // extension, for example Checklist_<unique>.jpg.
                    val name = "Checklist_${generateUniqueName()}.jpg"
                    saveImageToDCIM(state.value!!, name)
                    showToast("👌 图片保存成功～")
                } catch (e: Exception) {
                    e.printStackTrace()
                    showToast("😥 图片保存失败～")
                }
            }
        }
    }
}
