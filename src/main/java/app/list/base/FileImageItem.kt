/*
 * Draws one image cell that fills the available height and takes its width from the image's aspect
 * ratio. FileImageBlock reports the loaded image size through onSize into a remembered state. The
 * cell caches that size per entity id in the imageSizes map, so a recomposed or re-entered cell
 * can size itself before the image reports again. A tap opens the previewer at this index over the
 * given file list through the list state.
 */
package app.list.base

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import app.theme.Layout
import com.prileza.check.list.domain.room.po.FileEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FileImageItem(
    private val entity: FileEntity,
    private val scope: CoroutineScope,
    private val index: Int,
    private val files: List<FileEntity>,
    private val listState: FileListState,
) {

    @Composable
    fun LazyItemScope.RowItem() {
        // Null until FileImageBlock reports a size. Writing it recomposes the cell with the new
        // ratio.
        val size = remember { mutableStateOf<Size?>(null) }
        // This is the width-to-height ratio passed to aspectRatio. It stays 1, a square cell,
        // while no size is known.
        var containerHeight = 1f
        size.value?.let {
            if (it != Size.Unspecified) {
                imageSizes[entity.id] = it
            }
        }
        var tmpSize = size.value
        // Falls back to the cached size when this composition has none yet, for example after the
        // item left and re-entered the list.
        if (tmpSize == null || tmpSize == Size.Unspecified) {
            tmpSize = imageSizes[entity.id]
        }
        if (tmpSize != null && tmpSize != Size.Unspecified) {
            imageSizes[entity.id] = tmpSize!!
            // Example: a 1200x600 image gives 2.0, which is clamped to 1.33, and a 600x1200 image
            // gives 0.5, which is clamped to 0.75.
            containerHeight = tmpSize!!.width / tmpSize!!.height
            // Keep the ratio between 0.75 and 1.33
            if (containerHeight > 1.33f) containerHeight = 1.33f
            if (containerHeight < 0.75f) containerHeight = 0.75f
        }

        val shape = Layout.roundShape.card
        val container = Modifier
            .fillMaxHeight()
            .aspectRatio(containerHeight)
            .clip(shape)
            .background(MaterialTheme.colorScheme.tertiaryContainer)
            .clickable {
                // open runs inside a coroutine on the supplied scope rather than directly in the
                // click callback.
                scope.launch {
                    listState.open(
                        index = index,
                        files = files,
                    )
                }
            }
            .border(
                width = getImageGridBorderWidth(),
                color = getImageGridBorderColor(),
                shape = shape,
            )
            .animateItem()

        Box(
            modifier = container.animateContentSize()
        ) {
            FileImageBlock(
                fileEntity = entity,
                imageShowCorner = 800,
                imageCoverMask = true,
                onSize = { size1 ->
                    size.value = size1
                },
                previewerState = listState,
            )
        }
    }
}
