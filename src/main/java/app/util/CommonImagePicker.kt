/*
 * Sends a launch request either to a camera flow or to an image picker, based on a Boolean flag.
 * The camera path runs on the main-thread scope and hands the stored picker to
 * checkCameraPermission. That call gets a denial toast, a settings prompt and a trailing lambda
 * that calls launchCamera. Callers assign all four nullable collaborators before launch, and any
 * still null makes its step do nothing.
 */
package app.util

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.theme.ExtraStore
import app.list.base.CommonConfirmDialogState
import app.list.base.dismissKeyboard
import app.list.base.showToast

/**
 * 同时支持 相机 和 local image picker 的基础组件
 */
class CommonImagePicker() {
    /**
     * Also runs the nested dialog request, so the requestGoSetting lambda returns while the dialog
     * awaits an answer.
     */
    val scope = MainScope()

    var picker: ExtraStore? = null

    /**
     * 缺少相机权限时使用的确认对话框
     */
    var dialog: CommonConfirmDialogState? = null

    /**
     * 不使用相机时打开图片选择
     */
    var permissionHandler: PhotoPickerLaunchers? = null

    /**
     * 获得相机权限后启动相机
     */
    var dismissCallback: CameraCaptureHelper? = null

    /**
     * A true flag with a null picker skips even the permission check.
     */
    fun launch(dismissReason: Boolean) {
        if (dismissReason) {
            picker?.let { picker1 ->
                scope.launch {
                    checkCameraPermission(picker1, onDenied = {
                        showToast("😢 未授予相机权限～")
                    }, requestGoSetting = {
                        scope.launch {
                            val result = dialog?.requestResult(
                                message = "🈲 缺少相机权限，请到应用设置开放权限！",
                                confirmText = "授予权限",
                                cancelable = false
                            )
                            // false and a null result, including from a null dialog, both skip.
                            if (result == true) {
                                dismissKeyboard(picker1)
                            }
                        }
                    }) {
                        dismissCallback?.launchCamera()
                    }
                }
            }
        } else {
            permissionHandler?.launchImagePicker()
        }
    }
}
