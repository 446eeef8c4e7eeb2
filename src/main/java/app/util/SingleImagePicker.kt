package app.util

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * Picks one image; the callback gets null when the picker is closed without one.
 */
@Composable
fun rememberSingleImagePicker(
    callback: (UriReader?) -> Unit
): PhotoPickerLaunchers {
    val context = LocalContext.current
    val launchers = remember { PhotoPickerLaunchers() }

    launchers.singleImageLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        callback(uri?.let { UriReader(context, it) })
    }

    return launchers
}
