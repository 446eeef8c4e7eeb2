/*
 * Turns the runtime permission dialog into suspend calls and throws when access is refused. The
 * camera and storage checks go through requestSinglePermission, which returns at once if granted,
 * throws PopupStateException if CheckWidgetStore marks the permission as asked before and no
 * rationale is due, and otherwise records the ask and shows the dialog. A refusal in the dialog
 * throws PopupLayoutException. Each resume also reports the activity to ActivityTracker.
 */
package com.prileza.check.list.base

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.list.base.PopupLayoutException
import app.list.base.PopupStateException
import app.prefs.CheckWidgetStore
import tracker.ActivityTracker
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

open class BasePermissionActivity : FragmentActivity() {

    /**
     * Holds the resume callback of the pending request; each new request overwrites it, so the
     * launcher result reaches only the latest caller.
     */
    private var onGranted: ((Boolean) -> Unit)? = null

    /**
     * Registered as a field initializer so it exists before the activity starts, which
     * registerForActivityResult requires.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        onGranted?.invoke(granted)
    }

    suspend fun requestPermission(permission: String): Boolean =
        suspendCoroutine {
            onGranted = { granted ->
                it.resume(granted)
            }
            launcher.launch(permission)
        }

    /**
     * No rationale is due both before the first ask and after a permanent denial, so the stored
     * flag tells the two apart.
     */
    private suspend fun requestSinglePermission(permission: String) {
        // 如果已经是授权状态，安全运行
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) return

        // 检测被永久拒绝
        if (!shouldShowRequestPermissionRationale(permission)) {

            // 之前是否询问过
            val alreadyAsk = CheckWidgetStore.instance[permission]
                .first()

            // 询问过且被永久拒绝，抛出异常
            if (alreadyAsk == true) throw PopupStateException()
        }

        // 第一次申请，弹出权限窗体！
        requestFirstPermission(permission)
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            ActivityTracker.instance.onActivityResumed(this@BasePermissionActivity)
        }
    }

    suspend fun checkCameraPermission() {
        // 相机权限
        requestSinglePermission(Manifest.permission.CAMERA)
    }

    suspend fun checkWriteExternalStoragePermission() {
        // 读写权限
        requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private suspend fun requestFirstPermission(permission: String) {

        // 更新存储
        CheckWidgetStore.instance[permission] = true

        // 请求权限
        val granted = requestPermission(permission)

        if (!granted) throw PopupLayoutException()
    }

}
