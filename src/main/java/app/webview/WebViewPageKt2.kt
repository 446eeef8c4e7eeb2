/*
 * Adds file-upload support and page-load progress reporting to a WebView. HandleNativeWebView
 * attaches a remembered WebChromeClient to whatever WebView the state currently holds. When the
 * page asks for a file, the client stores the page's callback in a shared state and launches the
 * chooser intent through an activity-result launcher. onFileChooserResult later answers that
 * callback with the picked Uri or null, then clears it. Only one pending callback is held at a
 * time.
 */
package app.webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * WebView 文件上传协议支持
 */
@Composable
fun HandleNativeWebView(state: MutableState<WebView?>, onProgress: (Int) -> Unit = {}) {
    // The client and its launcher are remembered, so the effect below always assigns the same
    // object.
    val webChromeClient = rememberWebChromeClient(onProgress)

    // Runs when the view is set. The remembered client stays the same instance, so assigning it
    // once per view is enough.
    LaunchedEffect(state.value) {
        state.value?.webChromeClient = webChromeClient
    }
}

/**
 * 创建支持文件上传的 WebChromeClient
 */
@Composable
fun rememberWebChromeClient(
    onProgress: (Int) -> Unit = {},
): WebChromeClient {
    // Holds the pending request's callback from launch until the result arrives; both the client
    // and the result handler read and write it.
    val fileState = remember { mutableStateOf<ValueCallback<Array<Uri>>?>(null) }
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result -> onFileChooserResult(fileState, result) }

    return remember {
        object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                onProgress(newProgress)
                super.onProgressChanged(view, newProgress)
            }

            override fun onShowFileChooser(
                view: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?,
            ): Boolean {
                // The callback is stored before launching so the result handler can find it, and
                // it replaces any earlier stored callback.
                fileState.forwardFileCallback(filePathCallback)
                val intent = fileChooserParams!!.createIntent()
                // Returning true tells WebView the app will answer the callback; false covers the
                // case where no activity can handle the intent.
                return try {
                    launcher.launch(intent!!)
                    true
                } catch (_: ActivityNotFoundException) {
                    false
                }
            }
        }
    }
}

/**
 * 设置文件回调函数
 *
 * @param callback 文件回调函数
 */
private fun MutableState<ValueCallback<Array<Uri>>?>.forwardFileCallback(callback: ValueCallback<Array<Uri>>?) {
    value = callback
}

/**
 * 获取文件回调函数
 *
 * @return 返回结果
 */
private fun MutableState<ValueCallback<Array<Uri>>?>.getFileCallback(): ValueCallback<Array<Uri>>? {
    return value
}

/**
 * 文件选择结果回调
 *
 * @param result 返回结果
 */
private fun onFileChooserResult(state: MutableState<ValueCallback<Array<Uri>>?>, result: ActivityResult) {
    // If nothing is pending, there is no callback to answer and the result is dropped.
    if (state.getFileCallback() == null) return

    val maybeUri = result.data?.data

    // Only a successful result that carries a Uri sends a one-element array; a cancel or missing
    // data answers null.
    if (result.resultCode == Activity.RESULT_OK && maybeUri != null) {
        if (state.getFileCallback() != null) {
            state.getFileCallback()!!.onReceiveValue(arrayOf(maybeUri))
            // Clearing after delivery means each stored callback is answered once.
            state.forwardFileCallback(null)
        }
    } else if (state.getFileCallback() != null) {
        state.getFileCallback()!!.onReceiveValue(null)
        state.forwardFileCallback(null)
    }
}
