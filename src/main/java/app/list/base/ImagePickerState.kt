/*
 * Bundles the draft images, the add flag and the picker callbacks with an observable pager scroll
 * state that starts as null.
 */
package app.list.base

import androidx.compose.runtime.mutableStateOf
import app.check.DraftImageItem
import app.pager.PagerScrollState

/**
 * 草稿图片展示状态
 *
 */
class ImagePickerState(
    val addEnabled: Boolean = false,
    val images: List<DraftImageItem>,
    val onAdd: (Boolean) -> Unit,
    val onMove: (Int, Int) -> Unit,
    val onRemove: (DraftImageItem) -> Unit,
) {
    val uiState = mutableStateOf<PagerScrollState?>(null)

    fun hasContent(): Boolean {
        // An empty image list still counts as content when adding is enabled.
        return images.isNotEmpty() || addEnabled
    }
}
