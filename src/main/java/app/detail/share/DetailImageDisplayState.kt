/*
 * Compose state for showing an export image: show sets visibility and the ExportOptions, while
 * hide clears only visibility and keeps the last type.
 */
package app.detail.share

import androidx.compose.runtime.mutableStateOf

class DetailImageDisplayState {
    val visible = mutableStateOf<Boolean>(false)
    val imageType = mutableStateOf<ExportOptions>(ExportOptions.Image)

    fun hide(){
        visible.value = false
    }

    fun show(imageType: ExportOptions){
        visible.value = true
        this.imageType.value = imageType
    }


}
