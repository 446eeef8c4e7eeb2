/*
 * Saves the current draft's file to the gallery behind a storage permission check.
 * checkSaveImagePermission is handed three handlers: a denied toast, a settings prompt and the
 * save. The prompt and the save are launched in the given scope rather than awaited. The save ends
 * with a success or a failure toast.
 */
package app.list.base

import app.check.FileUseCase
import app.detail.share.checkSaveImagePermission
import app.detail.share.saveImageToDCIM as saveImageFileToDcim
import app.theme.ExtraStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 图片保存至相册主要方法
 *
 */
internal object ImageShareActionRoutine {

    private fun showPermissionDeniedToast() {
        showToast("\uD83D\uDE22 未授予存储权限～")
    }

    private fun launchPermissionRequest(
        scope: CoroutineScope, confirm: CommonConfirmDialogState,
    ) {
        // The non-cancelable dialog is awaited inside its own coroutine, so the caller is not
        // suspended while it is open.
        scope.launch {
            // Only a true result opens the app settings; false does nothing.
            confirm.requestResult(
                message = "\uD83C\uDE32 缺少图片写入权限，请到应用设置开放权限！",
                confirmText = "授予权限",
                cancelable = false,
            ).takeIf { it }?.let { openAppSettings() }
        }
    }

    private fun launchImageSave(
        scope: CoroutineScope, state: FileEntityState, fileUseCase: FileUseCase,
    ) {
        scope.launch(Dispatchers.IO) {
            try {
                // A null draft id or a null file throws, so the failure toast shows in place of
                // the success toast.
                val draftId = state.fileEntity.value ?: throw RuntimeException()
                val file = fileUseCase.deleteFile(draftId) ?: throw RuntimeException()
                saveImageFileToDcim(file.toString())
                showToast("\uD83D\uDC4C 图片保存成功～")
            } catch (e: Exception) {
                e.printStackTrace()
                showToast("\uD83D\uDE25 图片保存失败～")
            }
        }
    }

    suspend fun shareImageActions(
        extra: ExtraStore, scope: CoroutineScope,
        confirm: CommonConfirmDialogState, state: FileEntityState, fileUseCase: FileUseCase,
    ) {
        checkSaveImagePermission(extra,
            { showPermissionDeniedToast() },
            { launchPermissionRequest(scope, confirm) }
        ) { launchImageSave(scope, state, fileUseCase) }
    }
}
