/*
 * Keeps optional handles to the system photo picker, one for selecting many images and one for a
 * single image. Whoever registers the launchers assigns them to these fields before
 * launchImagePicker is called. When neither is set, the call does nothing.
 */
package app.util

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

class PhotoPickerLaunchers {

    /**
     * Both fields stay null until they are assigned from outside.
     */
    var multiImageLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, List<@JvmSuppressWildcards Uri>>? = null
    var singleImageLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>? = null

    // Prefers the multi-select picker when it is registered
    fun launchImagePicker() {
        // Both branches request images only.
        if (multiImageLauncher != null) {
            multiImageLauncher?.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        } else if (singleImageLauncher != null) {
            singleImageLauncher?.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }

}
