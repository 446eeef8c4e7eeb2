/*
 * Holds observable Compose state for an item action sheet; show fills the title, link and optional
 * confirm callback, then sets visible.
 */
package app.alarm.ui

import androidx.compose.runtime.mutableStateOf
import app.webview.WebViewItem

class ItemActionSheetState {

    val visible = mutableStateOf(false)

    val title = mutableStateOf("")

    val url = mutableStateOf("")

    val confirmAction = mutableStateOf<(() -> Unit)?>(null)

    fun show(item: WebViewItem, confirmAction: (() -> Unit)? = null) {
        title.value = item.title
        // item.path is appended directly after the host, with no separator added.
        url.value = "https://www.app.example${item.path}"
        this.confirmAction.value = confirmAction
        visible.value = true
    }

}
