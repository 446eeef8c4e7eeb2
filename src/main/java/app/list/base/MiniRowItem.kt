/*
 * Renders one square thumbnail in a lazy row and opens a preview when it is tapped. Each instance
 * carries the row's coroutine scope, the shared FileListState, the item's index and the full file
 * list. A tap calls launchPreview, which starts miniRowSelectCoroutine in that scope without
 * waiting for it to finish. The image block reports its measured size through updateSize into
 * state remembered by the cell. renderItem must run inside a lazy list item because its modifier
 * calls animateItem.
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import app.theme.AppTheme
import com.prileza.check.list.domain.room.po.FileEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Square thumbnail cell of the mini image row
internal class MiniRowItem(
    val scope: CoroutineScope,
    val fileListState: FileListState,
    val index: Int,
    val files: List<FileEntity>,
    val entity: FileEntity,
    val selected: Boolean,
) {

    companion object {

        fun launchPreview(
            scope: CoroutineScope,
            fileListState: FileListState,
            index: Int,
            list: List<FileEntity>
        ) {
            scope.launch { miniRowSelectCoroutine(fileListState, index, list) }
        }

        fun updateSize(
            state: MutableState<Size?>,
            size: Size
        ) {
            state.value = size
        }

    }

    @Composable
    fun renderItem(
        scope: LazyItemScope
    ) {
        // Starts as null until the image block reports a size. It is remembered without keys, so
        // it survives recomposition but is dropped when the item leaves composition.
        val itemSize = remember { mutableStateOf<Size?>(null) }
        val shape = AppTheme.shapes.imageShape
        val itemSizeModify = Modifier
            .fillMaxHeight()
            .aspectRatio(1f)
            .clip(shape)
            .background(
                MaterialTheme.colorScheme.tertiaryContainer
            )
        // Keyed on scope, state, index and list, so the click lambda is rebuilt only when one of
        // them changes and never opens a stale index.
        val openPreview = remember(
            this@MiniRowItem.scope,
            fileListState,
            index,
            files
        ) {
            { launchPreview(this@MiniRowItem.scope, fileListState, index, files) }
        }
        // The chain runs inside with(scope) because animateItem needs the LazyItemScope receiver;
        // clip comes before clickable and border so they follow the theme shape.
        val modify = with(scope) {
            itemSizeModify
                .clickable(onClick = openPreview)
                .border(
                    getImageGridBorderWidth(),
                    getImageGridBorderColor(),
                    shape
                )
                .animateItem()
        }
            .animateContentSize()
        Box(modifier = modify) {
            // Remembered without keys, so the same callback instance is passed on every
            // recomposition.
            val itemSizeUpdate = remember {
                { size: Size -> updateSize(itemSize, size) }
            }
            FileImageBlock(
                entity,
                400,
                selected,
                fileListState,
                itemSizeUpdate,
            )
        }

    }

    /**
     * Lets callers write item(scope) in place of renderItem(scope).
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ): Unit = renderItem(scope)

}
