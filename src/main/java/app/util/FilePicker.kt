/*
 * Builds a remembered CommonImagePicker and reattaches the app state, confirm dialog state,
 * multi-image launchers and camera helper on each recomposition; both image sources report through
 * one callback.
 */
package app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.list.base.CommonConfirmDialogState
import app.theme.LocalAppState as localAppState

@Composable
fun rememberCommonPicker(
    confirmState: CommonConfirmDialogState,
    callback: (List<UriReader>) -> Unit
): CommonImagePicker {
    val picker = localAppState.current
    val helpalpha = remember { CommonImagePicker() }
    helpalpha.picker = picker
    helpalpha.dialog = confirmState
    helpalpha.permissionHandler = rememberMultiImagePicker {
        callback(it)
    }
    // A single captured image is wrapped in a one-element list so it fits the shared callback.
    helpalpha.dismissCallback = rememberImageCapture {
        callback(listOf(it))
    }
    return helpalpha
}
