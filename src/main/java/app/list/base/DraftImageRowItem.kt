/*
 * Builds the tiles of a draft image strip: add tiles that ask ImagePickerState for a new picture,
 * and one card per draft image. DraftImageRowItem lays out a single gallery tile on desktop or
 * overlapping camera and gallery tiles elsewhere, each drawn by renderInnerItem. DraftImageCard
 * checks the image file on disk, loads it, wraps it in a zoomable previewer item and marks
 * problems with its outline color and a label. Tapping a card scrolls the shared pager in
 * state.uiState to that image, and its close button hands the item to state.onRemove.
 */
package app.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import app.resources.Res
import app.resources.icAddImageCamera
import app.resources.icAddImageGallery
import org.jetbrains.compose.resources.painterResource
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.sp
import app.resources.icHomeClose
import app.theme.Layout
import app.util.pathExists
import app.util.rememberImageRequest
import app.check.DraftImageItem
import app.check.FileUseCase
import com.jvziyaoyao.scale.zoomable.previewer.TransformItemView
import com.jvziyaoyao.scale.zoomable.previewer.rememberTransformItemState
import coil3.compose.AsyncImagePainter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okio.Path.Companion.toPath
import sh.calvin.reorderable.ReorderableCollectionItemScope

class DraftImageRowItem(
    private val height: Float,
    private val state: ImagePickerState,
    private val shape: RoundedCornerShape,
    private val color: Color,
    private val borderWidth: Float,
) {
    @Composable
    fun renderItem(item: LazyItemScope) {
        // Desktop gets only a gallery tile; onAdd receives false here and true only from the
        // camera tile below.
        if (PlatformFlags.isMacOrWindows) {
            renderInnerItem(
                shape,
                color,
                borderWidth,
                Modifier.height(height.dp),
                painterResource(Res.drawable.icAddImageGallery),
            ) {
                state.onAdd(false)
            }
        } else {
            // With height 100 the box is 140 wide and each tile is 80 by 80, so the camera tile
            // spans 0 to 80 and the gallery tile 60 to 140 across (20 to 100 down): they overlap
            // by 20 in each direction.
            Box(
                modifier = Modifier
                    .height(height.dp)
                    .aspectRatio(1.4f),
                contentAlignment = Alignment.TopStart,
            ) {
                renderInnerItem(
                    shape,
                    color,
                    borderWidth,
                    Modifier.align(Alignment.TopStart),
                    painterResource(Res.drawable.icAddImageCamera),
                ) {
                    state.onAdd(true)
                }
                renderInnerItem(
                    shape,
                    color,
                    borderWidth,
                    Modifier.align(Alignment.BottomEnd),
                    painterResource(Res.drawable.icAddImageGallery),
                ) {
                    state.onAdd(false)
                }
            }
        }
    }

    @Composable
    fun renderInnerItem(
        shape: RoundedCornerShape,
        color: Color,
        borderWidth: Float,
        modifier: Modifier,
        painter: Painter,
        action: () -> Unit,
    ) {
        // clip comes before background and clickable so the fill and the touch feedback follow the
        // rounded shape; the tile is square at 80% of the parent height.
        Box(
            modifier = modifier
                .fillMaxHeight(0.8f)
                .aspectRatio(1f)
                .clip(shape)
                .background(color)
                .border(
                    borderWidth.dp,
                    MaterialTheme.colorScheme.onBackground.copy(0.2f),
                    shape
                )
                .clickable {
                    action()
                },
            contentAlignment = Alignment.TopStart,
        ) {
            Icon(
                painter,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(0.5f)
                    .align(Alignment.Center),
                tint = MaterialTheme.colorScheme.onBackground.copy(0.4f),
            )
        }
    }
}

/**
 * fileName serves both as the lookup key into useCase.filesByName and as the key of the previewer
 * item.
 */
class DraftImageCard(
    val item: DraftImageItem,
    val useCase: FileUseCase,
    val fileName: String,
    val itemSize: Float,
    val shape: RoundedCornerShape,
    val borderWidth: Float,
    val coroutineScope: CoroutineScope,
    val state: ImagePickerState,
) {

    @Composable
    fun ReorderableCollectionItemScope.content(isDragging: Boolean) {
        val painterState = remember {
            mutableStateOf<AsyncImagePainter.State>(AsyncImagePainter.State.Empty)
        }
        // Remembered so the same callback object goes to rememberImageRequest on every
        // recomposition; it mirrors each load state into painterState, which DraftImageContent
        // reads to show its error view.
        val onState = remember<(AsyncImagePainter.State) -> Unit> {
            { painterState.value = it }
        }
        val filesByName = useCase.filesByName
        // A null here means there is no entry for this name, which drives the error outline and
        // labels below.
        val file = filesByName[fileName]
        val path = item.localPath.toPath()
        // Changing this key re-checks whether the image file exists
        val compressed = remember {
            mutableStateOf(0L)
        }
        val contentExists = remember(compressed.value) {
            path.pathExists()
        }
        // The path is given as the model only when the file was found on disk.
        val painter = rememberImageRequest(
            model = if (contentExists) path.toString() else "",
            onState = onState,
        )
        val previewerId = fileName
        // Until the painter knows its own size, a 100 by 100 size is given to the transform state.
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
        // Priority: dragging wins, then the error color, then the grid default. The error case
        // needs no entry plus either no file or an over-limit file; for example hasFile true,
        // isOverLimit true and no entry gives the error color, while the same item with an entry
        // keeps the default.
        var outlineColor = getImageGridBorderColor()
        if (isDragging) {
            outlineColor = MaterialTheme.colorScheme.primary
        } else if (file == null && (!item.hasFile || item.isOverLimit)) {
            outlineColor = MaterialTheme.colorScheme.error
        }
        val outlineColorAnimate by animateColorAsState(outlineColor)
        Box(
            modifier = Modifier
                .size(itemSize.dp)
                .clip(shape)
                .border(
                    width = borderWidth.dp,
                    color = outlineColorAnimate,
                    shape = shape,
                )
                .clickable {
                    // Scrolling suspends, so it runs in the card's coroutine scope rather than
                    // inside the click handler.
                    coroutineScope.launch {
                        ScrollToItemCoroutine(state, item)()
                    }
                }
                .longPressDraggableHandle(onDragStopped = {}),
            contentAlignment = Alignment.TopStart,
        ) {
            // The previewer item is drawn only once the pager state exists; before that the card
            // shows just its outline, label and close button.
            state.uiState.value?.also { pagerState ->
                TransformItemView(
                    key = previewerId,
                    itemState = itemState,
                    previewerState = pagerState,
                ) {
                    DraftImageContent(contentExists, painter, file, painterState, compressed).renderContent(it)
                }
            }
            if (file == null) {
                // A missing file is reported before an over-limit one, matching the outline rule;
                // when an entry exists neither label shows.
                if (!item.hasFile) {
                    ErrorLabel(
                        labelText = "文件丢失"
                    )
                } else if (item.isOverLimit) {
                    ErrorLabel(
                        labelText = "文件过大"
                    )
                }
            }
            // Close button: a circle 32% of the card's size in the top-end corner.
            Box(
                modifier = Modifier
                    .padding(Layout.padding.tiny)
                    .fillMaxSize(0.32f)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f))
                    .clickable {
                        state.onRemove(item)
                    }
                    .align(Alignment.TopEnd),
            ) {
                Icon(
                    painter = painterResource(Res.drawable.icHomeClose),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    tint = MaterialTheme.colorScheme.surface.copy(alpha = 0.8f),
                )
            }
        }
    }

    @Composable
    fun BoxScope.ErrorLabel(labelText: String) {
        // A full-width strip centered in the card; the padding before background insets the strip
        // from the top, the padding after it spaces the text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = Layout.padding.tiny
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
     * Lets a card be called as card(scope, isDragging) from the reorderable item's content,
     * running content with that scope as receiver.
     */
    @Composable
    operator fun invoke(
        p1: ReorderableCollectionItemScope,
        isDragging: Boolean,
    ) = p1.content(isDragging)
}
