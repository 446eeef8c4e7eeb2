package app.list.base

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.Res
import app.resources.ic_close
import app.theme.Layout
import app.util.pathExists
import app.util.rememberImageRequest
import app.check.DraftImageItem
import app.check.FileUseCase
import app.scroll.ReorderableItemScope
import com.prileza.scale.zoomable.previewer.TransformItemView
import com.prileza.scale.zoomable.previewer.rememberTransformItemState
import coil3.compose.AsyncImagePainter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okio.Path.Companion.toPath
import org.jetbrains.compose.resources.painterResource

/**
 * One reorderable thumbnail in the draft image row. Clicks, removal and preview are handed to
 * state.
 */
class DraftImageRowItem(
    val item: DraftImageItem,
    val useCase: FileUseCase,
    val fileName: String,
    val itemSize: Dp,
    val shape: RoundedCornerShape,
    val borderWidth: Dp,
    val coroutineScope: CoroutineScope,
    val state: DraftImageRowState,
) {

    @Composable
    fun ReorderableItemScope.content(isDragging: Boolean) {
        val painterState = remember {
            mutableStateOf<AsyncImagePainter.State?>(null)
        }
        // Remembered so the same callback instance survives recomposition. It only writes into
        // painterState.
        val onState = remember<(AsyncImagePainter.State) -> Unit> {
            { painterState.value = it }
        }
        val filesByName = useCase.getFilesByName()
        val file = filesByName[fileName]
        val path = item.path.toPath()
        // Changing this key re-checks whether the image file exists
        val compressed = remember {
            mutableStateOf(0L)
        }
        // The file-system check runs on first composition and again only when compressed changes,
        // not on every recomposition.
        val contentExists = remember(compressed.value) {
            path.pathExists()
        }
        val painter = rememberImageRequest(
            model = if (contentExists) path.toString() else "",
            onState = onState,
        )
        val previewerId = fileName
        // Before the painter knows its size, 100x100 is used so the transform state gets a finite
        // size. Once loaded, the real size replaces it, for example 1200x800.
        val intrinsicSize = if (painter.intrinsicSize != Size.Unspecified) {
            Size(
                painter.intrinsicSize.width, painter.intrinsicSize.height
            )
        } else {
            Size(100f, 100f)
        }
        val itemState = rememberTransformItemState(
            intrinsicSize = intrinsicSize,
        )
        // Priority is dragging, then error, then the default border.
        var outlineColor = defaultBorderColor()
        if (isDragging) {
            outlineColor = MaterialTheme.colorScheme.primary
        } else if (item.isError(file)) {
            outlineColor = MaterialTheme.colorScheme.error
        }
        val outlineColorAnimate by animateColorAsState(outlineColor)
        Box(
            modifier = Modifier
                .size(itemSize)
                .clip(shape)
                .border(
                    width = borderWidth,
                    color = outlineColorAnimate,
                    shape = shape,
                )
                .clickable {
                    // Preview runs in coroutineScope so the click handler returns at once.
                    coroutineScope.launch {
                        state.onPreview(item)
                    }
                }
                .draggableHandle(onDragStopped = {}),
            contentAlignment = Alignment.TopStart,
        ) {
            // The image is drawn only while uiState holds a pager state. The labels and the remove
            // button show regardless.
            state.uiState.value?.also { pagerState ->
                TransformItemView(
                    key = previewerId,
                    itemState = itemState,
                    transformState = pagerState,
                ) {
                    ImageContent(contentExists, painter, file, painterState, compressed)
                }
            }
            // Labels appear only when no file is found by name. A missing file wins over too
            // large, and if neither applies no label is shown.
            if (file == null) {
                if (!item.hasFile()) {
                    ErrorLabel(
                        labelText = "文件丢失"
                    )
                } else if (item.isTooLarge()) {
                    ErrorLabel(
                        labelText = "文件过大"
                    )
                }
            }
            // The remove button takes 32% of the space left after padding, pinned to the top end.
            Box(
                modifier = Modifier
                    .padding(Layout.padding.base)
                    .fillMaxSize(0.32f)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f))
                    .clickable {
                        state.onRemove(item)
                    }
                    .align(Alignment.TopEnd),
            ) {
                Icon(
                    painter = painterResource(Res.drawable.ic_close),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    tint = MaterialTheme.colorScheme.surface.copy(alpha = 0.8f),
                )
            }
        }
    }

    @Composable
    fun BoxScope.ErrorLabel(labelText: String) {
        // Top padding comes before background, so the coloured band starts below that gap.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = Layout.padding.base
                )
                .background(MaterialTheme.colorScheme.error)
                .padding(vertical = 2.dp)
                .align(Alignment.Center),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = labelText,
                color = MaterialTheme.colorScheme.surface.copy(alpha = 0.8f),
                fontSize = 8.sp,
                lineHeight = 8.sp,
            )
        }
    }

    /**
     * Lets the row call an instance directly, passing the item scope as the receiver.
     */
    @Composable
    operator fun invoke(
        p1: ReorderableItemScope,
        isDragging: Boolean,
    ) = p1.content(isDragging)
}
