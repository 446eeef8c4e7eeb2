/*
 * Draws images backed by files in several grid and row layouts and opens them in a full-screen
 * zoomable previewer. Every tile goes through FileImageBlock. It resolves the entity to a path
 * through FileUseCase, checks that the file exists and loads it into a painter. When a previewer
 * is attached, it also registers the tile under the entity id, the same key the previewer's pages
 * use. Tapping a tile calls FilePreviewerState.open with its index and the whole list.
 * FileImagePreviewer must be composed for that same state, because it writes the PreviewerState
 * into it, and the tiles read it from there. A missing file falls back to NotExistImage, which
 * reports back when a download finishes so the existence check runs again.
 */
package app.list.base

import com.jvziyaoyao.scale.image.previewer.ImagePreviewer
import app.resources.Res
import app.resources.icImageFailed
import app.resources.icCommonMenu as icMore
import app.resources.shareSaveDrawable as icSave
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import com.jvziyaoyao.scale.image.viewer.ModelProcessor
import com.prileza.scale.image.sampling.b_2
import coil3.compose.AsyncImagePainter
import com.prileza.check.list.base.CommonConfirmDialog as ConfirmPopup
import com.prileza.check.list.base.FixedVerticalGrid
import com.prileza.check.list.base.flatActionSheet as FlatActionSheet
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.domain.room.po.FileEntity
import androidx.activity.compose.BackHandler as PlatformBackHandler
import com.jvziyaoyao.scale.zoomable.previewer.rememberTransformItemState
import com.jvziyaoyao.scale.zoomable.previewer.TransformItemView
import com.jvziyaoyao.scale.zoomable.pager.PagerGestureScope
import com.jvziyaoyao.scale.zoomable.previewer.rememberPreviewerState
import com.jvziyaoyao.scale.zoomable.previewer.PreviewerState
import com.jvziyaoyao.scale.zoomable.previewer.TransformLayerScope
import app.detail.share.ShareActionItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.IO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import app.theme.Layout
import app.theme.LocalAppState
import app.theme.isDarkColor
import app.theme.mixColors
import app.util.nowMillis as currentTimeMillis
import app.util.pathExists
import app.util.rememberCommonImageLoader
import app.util.rememberFileImageSource
import app.check.FileUseCase
import app.check.SettingUseCase
import com.jvziyaoyao.scale.zoomable.previewer.VerticalDragType
import app.list.base.CommonConfirmDialogState as ConfirmState
import app.list.base.ContextMenuState as ImageActionState
import app.list.base.HoverBackground as ImageActionProvider
import app.list.base.LazyRowViewFilter as ImageActionListSync
import app.list.base.PreviewerForegroundFilter as ImageActionBar
import app.list.base.CommonHorizontalScrollerBar as HorizontalScrollIndicator
import app.list.base.isDesktop as isDesktopPlatform
import app.list.base.setLightStatusBar as setSystemBarLightIcons

/**
 * Readers outside any provider get the FilePreviewerState built by this factory.
 */
val previewerStateLocal = compositionLocalOf { FilePreviewerState() }

/**
 * Snapshot map from entity id to the painter's intrinsic size. FileImageRowLayout writes it
 * through onSize and reads it to size each tile, so each write recomposes those readers.
 */
val imageSizes = mutableStateMapOf<String, Size>()

/**
 * Draws one file tile: the image, a fallback for a missing or failed file, and an optional upload
 * badge. imageShowCorner is passed to rememberCommonImageLoader. onSize receives the painter's
 * intrinsic size each time it changes.
 */
@Composable
fun FileImageBlock(
    fileEntity: FileEntity,
    imageShowCorner: Int = 360,
    imageCoverMask: Boolean,
    previewerState: FilePreviewerState?,
    onSize: (size: Size) -> Unit = { }
) {

    val fileUseCase = koinInject<FileUseCase>()
    val appSetting = koinInject<SettingUseCase>()

    // The flow's first value is read up front as the initial state, so the first composition
    // already resolves imagePath instead of waiting for an emission.
    val fileIds by fileUseCase.pathFlow.collectAsState(
        initial = runBlocking { fileUseCase.pathFlow.first() }
    )

    // 从路径加载图片
    val localImage = remember(fileEntity.updateTime, fileEntity.path) {
        // True when the entity carries a non-empty path, recomputed only when updateTime or path
        // changes. It only gates the upload badge below; it does not decide whether the image is
        // drawn.
        !fileEntity.path.isNullOrEmpty()
    }

    // May be null. A null path makes the existence check false, so the tile shows NotExistImage.
    val imagePath = fileUseCase.getFileItem(fileIds, fileEntity)

    // Holds the last download finish time reported by NotExistImage, 0 until one arrives. Its only
    // job is to re-key the existence check below.
    val sizeState = remember { mutableStateOf(0L) }
    // A change of sizeState or of imagePath re-runs the existence check.
    val canStartTimer = remember(sizeState.value, imagePath) {
        // True only when a path was resolved and exists on disk. Example: a file still downloading
        // is false here. When NotExistImage reports a finish time, sizeState changes, this reruns
        // and turns true, and the image replaces the placeholder.
        imagePath != null && imagePath.pathExists()
    }
    // A missing file gives a null model, which becomes an empty string for the loader. The painter
    // is still created, and InTransform then leaves it undrawn.
    val imageData = if (canStartTimer) imagePath.toString() else null

    val painterState = remember {
        mutableStateOf<AsyncImagePainter.State?>(null)
    }

    // 加载图片获取
    val painter = rememberCommonImageLoader(imageData ?: "", imageShowCorner) {
        // Each load state is stored so InTransform can overlay ErrorImage when it becomes
        // AsyncImagePainter.State.Error.
        painterState.value = it
    }
    // Fires on every change of the intrinsic size, including the Size.Unspecified reported before
    // the image has loaded.
    LaunchedEffect(painter.intrinsicSize) {
        onSize(painter.intrinsicSize)
    }

    val intrinsicSize = if (painter.intrinsicSize != Size.Unspecified) {
        painter.intrinsicSize
    } else {
        Size(100F, 100F)
    }
    val itemState = rememberTransformItemState(intrinsicSize = intrinsicSize)

    // Non-null only after FileImagePreviewer has composed for this state. Until then, or with a
    // null previewerState, the tile is drawn without the transform wrapper.
    val curFile = previewerState?.previewer?.value

    // Both branches draw the same content. Only with imageCoverMask set and a previewer attached
    // is it registered under the entity id, which matches what FileImagePreviewer's getKey returns
    // for that page.
    if (imageCoverMask && curFile != null) {
        TransformItemView(
            key = fileEntity.id,
            itemState = itemState,
            previewerState = curFile,
        ) {
            InTransform(canStartTimer, painter, fileEntity, painterState, sizeState)
        }
    } else {
        InTransform(canStartTimer, painter, fileEntity, painterState, sizeState)
    }

    // 显示进度条
    val showUploadState = appSetting.syncFileEnableState.flow.collectAsState()
    // Shown only for an entity with no stored path whose resolved file still exists, and only
    // while the sync setting is on.
    if (!localImage && canStartTimer && showUploadState.value) {
        ImageUploadIndicator(fileEntity)
    }

}

/**
 * Bottom gradient strip with a right-aligned badge. The badge is a spinner while
 * fileUseCase.fileNames contains the entity id, and a solid dot otherwise.
 */
@Composable
fun ImageUploadIndicator(fileEntity: FileEntity) {
    val fileUseCase = koinInject<FileUseCase>()
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Sizes follow the shorter side. Example: a 90×120dp tile gives baseSize 90dp, a 19.8dp
        // strip, an 11.88dp badge and a 1.8dp stroke.
        val baseSize = if (maxWidth > maxHeight) maxHeight else maxWidth
        val progressBarHeight = baseSize * 0.22f
        val gradients = listOf(
            Color.Transparent,
            Color.Black.copy(0.4f)
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(progressBarHeight)
                .background(Brush.verticalGradient(gradients))
                .align(Alignment.BottomCenter)
        ) {
            val iconRatio = 0.6f
            // The end padding equals the vertical gap around the badge. With a 19.8dp strip and
            // ratio 0.6, (1 − 0.6) / 2 × 19.8 = 3.96dp, the same as (19.8 − 11.88) / 2 above and
            // below it.
            Box(
                modifier = Modifier
                    .padding(end = (1 - iconRatio) / 2 * progressBarHeight)
                    .size(progressBarHeight * iconRatio)
                    .align(Alignment.CenterEnd)
            ) {
                val tint = Color.White.copy(0.6f)
                // Both AnimatedVisibility blocks read this one flag with opposite values, so the
                // spinner and the dot cross-fade and never stay visible together once the
                // transitions settle.
                val progressState = fileUseCase.fileNames.contains(fileEntity.id)
                AnimatedVisibility(
                    visible = progressState,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.fillMaxSize(),
                        color = tint,
                        strokeWidth = baseSize * 0.02f,
                    )
                }
                AnimatedVisibility(
                    visible = !progressState,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(CircleShape)
                            .background(tint)
                    )
                }
            }
        }
    }
}

/**
 * The localImage parameter receives FileImageBlock's existence flag, not its path flag. When the
 * file exists, the image is drawn, and ErrorImage is overlaid if loading failed. When it does not
 * exist, only NotExistImage is drawn, and its download time is written into sizeState.
 */
@Composable
private fun InTransform(
    localImage: Boolean,
    painter: Painter,
    fileEntity: FileEntity,
    painterState: MutableState<AsyncImagePainter.State?>,
    sizeState: MutableState<Long>
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        if (localImage) {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop
            )
        }
        if (!localImage) {
            NotExistImage(fileEntity) {
                sizeState.value = it
            }
        } else if (painterState.value is AsyncImagePainter.State.Error) {
            ErrorImage()
        }
    }
}

/**
 * Centred failure icon sized as a square from 54% of the box. Its tint comes from mixColors, with
 * onBackground weighted 0.1 and background weighted 1.0.
 */
@Composable
fun ErrorImage() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        val tint = mixColors(
            mapOf(
                MaterialTheme.colorScheme.onBackground to 0.1f,
                MaterialTheme.colorScheme.background to 1.0f,
            )
        )
        Icon(
            painter = painterResource(Res.drawable.icImageFailed),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(0.54f)
                .aspectRatio(1f),
            tint = tint
        )
    }
}

/**
 * Shows a platform-dependent number of tiles in a fixed grid. When showDuration is set, the last
 * tile gets a "+N" overlay for the files left out. Tapping opens the previewer on the full list; a
 * long press calls onLongClick.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FileImageGridLayout(
    showCorner: Boolean,
    showDuration: Boolean,
    previewerState: FilePreviewerState,
    fileEntities: List<FileEntity>,
    onLongClick: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    BoxWithConstraints {
        // Desktop fits 120dp columns into the width and shows two rows. For example, 500dp gives 4
        // columns and 8 tiles, and a width under 120dp still gives 1 column and 2 tiles. Other
        // platforms use 3 columns and 9 tiles.
        val (columns, imageCount) = if (isDesktopPlatform()) {
            val columnCount = (maxWidth / 120.dp).toInt().coerceAtLeast(1)
            columnCount to columnCount * 2
        } else {
            3 to 9
        }
        val fileEntityShow = fileEntities.take(imageCount)
        // Negative when the list is shorter than imageCount, which the overlay check treats as
        // nothing hidden. Example: 12 files on a phone give 9 tiles and "+3" on the ninth.
        val redundancy = fileEntities.size - imageCount
        FixedVerticalGrid(
            modifier = Modifier.fillMaxWidth(),
            itemCount = fileEntityShow.size,
            columns = columns,
            spacing = Layout.spacing.extraSmall,
        ) { index ->
            val item = fileEntityShow[index]
            val imageShape = Layout.shapes.gridItem
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(imageShape)
                    .background(MaterialTheme.colorScheme.background)
                    .border(getImageGridBorderWidth(), getImageGridBorderColor(), imageShape)
                    .combinedClickable(
                        onLongClick = onLongClick,
                        onClick = {
                            scope.launch {
                                // take keeps the leading items, so an index in the shown prefix is
                                // also the index in fileEntities. The previewer opens on the
                                // tapped file and can still page on to the hidden ones.
                                previewerState.open(index, fileEntities)
                            }
                        },
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                FileImageBlock(
                    fileEntity = item,
                    imageCoverMask = showCorner,
                    previewerState = previewerState
                )
                if (showDuration && redundancy > 0 && index == fileEntityShow.lastIndex) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.3f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "+$redundancy",
                            color = Color.White,
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun getImageGridBorderColor(): Color {
    val color = MaterialTheme.colorScheme.onBackground.copy(0.1f)
    return color
}

/**
 * A plain function, unlike the colour getter above, which reads MaterialTheme and so must be
 * called during composition.
 */
fun getImageGridBorderWidth(): Dp {
    val width = 1.2.dp
    return width
}

/**
 * Four-column grid of every entity. All tiles are registered for the previewer transform and
 * loaded with imageShowCorner 540.
 */
@Composable
fun FileImageMiniGridLayout(
    previewerState: FilePreviewerState,
    fileEntities: List<FileEntity>,
) {
    val scope = rememberCoroutineScope()
    FixedVerticalGrid(
        modifier = Modifier.fillMaxWidth(),
        itemCount = fileEntities.size,
        columns = 4,
        spacing = Layout.spacing.extraSmall,
    ) { index ->
        val item = fileEntities[index]
        val imageShape = Layout.shapes.gridItem
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(imageShape)
                .background(MaterialTheme.colorScheme.background)
                .border(
                    getImageGridBorderWidth(),
                    getImageGridBorderColor(),
                    imageShape
                )
                .clickable {
                    scope.launch {
                        previewerState.open(index, fileEntities)
                    }
                },
            contentAlignment = Alignment.TopStart,
        ) {
            FileImageBlock(
                fileEntity = item,
                imageShowCorner = 540,
                imageCoverMask = true,
                previewerState = previewerState
            )
        }
    }
}

/**
 * One scrollable strip of square tiles, 54dp high, with a scroll indicator below it. Tapping a
 * tile opens the previewer.
 */
@Composable
fun FileImageMiniRowLayout(
    showDuration: Boolean,
    previewerState: FilePreviewerState,
    fileEntities: List<FileEntity>,
    containerPadding: PaddingValues = PaddingValues(),
) {
    val scope = rememberCoroutineScope()
    val layoutState = rememberLazyListState()
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
    ) {
        // Fixed to left-to-right, so start and end always resolve to left and right padding
        // whatever the locale's direction.
        val layoutDirection = LayoutDirection.Ltr
        val endPadding = containerPadding.calculateEndPadding(layoutDirection)
        val startPadding = containerPadding.calculateStartPadding(layoutDirection)
        // Top and bottom padding become spacers around the row. Start and end go to both the row's
        // content padding and the indicator, so their edges line up.
        val topPadding = containerPadding.calculateTopPadding()
        val bottomPadding = containerPadding.calculateBottomPadding()
        Spacer(
            modifier = Modifier.height(topPadding)
        )
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp),
            state = layoutState,
            contentPadding = PaddingValues(
                start = startPadding,
                end = endPadding,
            ),
            horizontalArrangement = Arrangement.spacedBy(Layout.spacing.small),
        ) {
            // Lazy item keys must be unique, so two entities with the same id in one list make the
            // row throw.
            fileEntities.forEachIndexed { index, entity ->
                item(key = entity.id) {
                    val imageShape = Layout.shapes.gridItem
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .aspectRatio(1f)
                            .clip(imageShape)
                            .border(
                                getImageGridBorderWidth(),
                                getImageGridBorderColor(),
                                imageShape
                            )
                            .clickable {
                                scope.launch {
                                    previewerState.open(index, fileEntities)
                                }
                            },
                    ) {
                        FileImageBlock(
                            fileEntity = entity,
                            imageCoverMask = showDuration,
                            previewerState = previewerState
                        )
                    }
                }
            }
        }
        HorizontalScrollIndicator(
            layoutState,
            PaddingValues(
                start = startPadding,
                top = Layout.spacing.small,
                end = endPadding,
            )
        )
        Spacer(
            modifier = Modifier.height(bottomPadding)
        )
    }
}

/**
 * Scrolling strip, 240dp high, where each tile's width follows its image's aspect ratio. It also
 * registers a previewer for these entities in the popup map.
 */
@Composable
fun FileImageRowLayout(fileEntities: List<FileEntity>) {
    val scope = rememberCoroutineScope()
    val popupState = LocalPopupMapState.current
    val previewerState = remember {
        FilePreviewerState()
    }
    // 生成 key，更新状态
    val previewerKey = remember { currentTimeMillis() }
    // Written on every recomposition under one fixed name, so the latest row to compose replaces
    // an earlier row's entry. key(previewerKey) gives each instance its own identity there, so a
    // replacement starts with fresh remembered state.
    popupState.composables["note_detail_page_image_row"] = {
        key(previewerKey) {
            FileImagePreviewer(previewerState)
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(240.dp),
        contentAlignment = Alignment.TopStart
    ) {
        val actionState = remember { ImageActionState() }
        val layoutState = rememberLazyListState()
        ImageActionProvider(actionState) {
            // A single image is centred. Several images are spaced by the medium spacing inside
            // the large horizontal content padding.
            LazyRow(
                modifier = Modifier.fillMaxSize(),
                state = layoutState,
                contentPadding = PaddingValues(horizontal = Layout.spacing.large),
                horizontalArrangement = if (fileEntities.size == 1) {
                    Arrangement.Center
                } else {
                    Arrangement.spacedBy(Layout.spacing.medium)
                },
            ) {
                fileEntities.forEachIndexed { index, entity ->
                    item(key = entity.id) {
                        val imageSize = imageSizes[entity.id]
                        // Width over height from the stored size. Example: 1920×1080 gives 1.78,
                        // so at 240dp high the tile is about 427dp wide. A missing, unspecified or
                        // zero size falls back to a 240dp square.
                        val ratio = if (
                            imageSize != null && imageSize.isSpecified &&
                            imageSize.width > 0f && imageSize.height > 0f
                        ) {
                            imageSize.width / imageSize.height
                        } else {
                            1f
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .aspectRatio(ratio)
                                .clip(Layout.shapes.gridItem)
                                .clickable {
                                    scope.launch {
                                        previewerState.open(index, fileEntities)
                                    }
                                },
                        ) {
                            // The painter's size flows into imageSizes, which recomposes this item
                            // with its real ratio once the image has loaded.
                            FileImageBlock(
                                fileEntity = entity,
                                imageCoverMask = true,
                                previewerState = previewerState,
                                onSize = { imageSizes[entity.id] = it }
                            )
                        }
                    }
                }
            }
            // Receives the same action state and list state as the row above, inside the same
            // provider.
            ImageActionListSync(actionState, layoutState)
        }
    }
}

/**
 * Full-screen pager over state.fileEntities. It creates the PreviewerState and publishes it in
 * state.previewer for the tiles. It handles back, focus and status-bar icons, closes when the list
 * empties, and overlays a page counter, an action bar and the share sheet.
 */
@Composable
fun FileImagePreviewer(state: FilePreviewerState) {
    val scope = rememberCoroutineScope()
    val shareState = remember { FileShareState() }
    // pageCount and getKey read state.fileEntities each time they are called, so the pager follows
    // list changes. getKey returns the entity id that the tiles use as their transform key.
    val previewer = rememberPreviewerState(
        scope,
        verticalDragType = VerticalDragType.Down,
        pageCount = { state.fileEntities.size },
        getKey = { state.fileEntities[it].id },
    )
    // Assigned on every composition. Tiles reading previewer.value wrap themselves in
    // TransformItemView only after this has run.
    state.previewer.value = previewer
    val focusManager = LocalFocusManager.current
    val appState = LocalAppState.current

    // Takes the entity on the pager's current page, so the list must not be empty when this is
    // called.
    fun showShareSheet() {
        shareState.show(state.fileEntities[previewer.pagerState.currentPage])
    }

    // Back is intercepted only while the previewer can close and no open or close animation is
    // running. Otherwise the press goes to other handlers.
    if (previewer.canClose && !previewer.animating) {
        PlatformBackHandler(onBack = {
            scope.launch {
                previewer.close()
            }
        })
    }
    LaunchedEffect(previewer.visibleTarget) {
        // visibleTarget is nullable, so the explicit comparison treats null as not opening. Focus
        // is cleared as the previewer starts to open.
        if (previewer.visibleTarget == true) {
            focusManager.clearFocus()
        }
    }
    val surfaceDark = isDarkColor(MaterialTheme.colorScheme.surface)
    LaunchedEffect(previewer.visible) {
        // Passes true only when the previewer is hidden and the theme surface is light. While the
        // previewer is visible, it always passes false.
        setSystemBarLightIcons(appState, !previewer.visible && !surfaceDark)
    }
    // 列表清空时关闭预览
    LaunchedEffect(state.fileEntities.size) {
        // Checked on each size change. An emptied list closes a visible previewer instead of
        // leaving it on a page that no longer exists.
        if (state.fileEntities.isEmpty() && previewer.visible) {
            previewer.close()
        }
    }
    // A change in list size discards this block's remembered state. The action state that captures
    // showShareSheet, and the confirm state in the overlay, are rebuilt.
    key(state.fileEntities.size) {
        val actionState = remember {
            ImageActionState { showShareSheet() }
        }
        val modifier = Modifier.fillMaxSize()
        val processor = ModelProcessor(b_2::class to ImageViewerSingletons.`imageViewerLambda-1`)
        val detectGesture = PagerGestureScope(
            onTap = {
                scope.launch {
                    previewer.close()
                }
            },
            onLongPress = { showShareSheet() },
        )
        // The first lambda wraps the pager content in ImageActionProvider, the second draws a
        // solid black backdrop, and the third draws the foreground overlay.
        val previewerLayer = TransformLayerScope(
            { inner ->
                ImageActionProvider(actionState) {
                    inner()
                }
            },
            {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black)
                )
            },
            {
                Box(modifier = Modifier.fillMaxSize()) {
                    val pagerState = previewer.pagerState
                    // currentPage is zero-based, so the first of five pages shows "1/5".
                    val pageNumber = pagerState.currentPage + 1
                    val pageCount = pagerState.pageCount
                    // Null until a zoomable view is attached. Null never equals 1f, so the counter
                    // is hidden then, as it is for a single page or while zoomed.
                    val scale = previewer.zoomableViewState.value?.scale?.value
                    AnimatedVisibility(
                        visible = pageCount > 1 && scale == 1f,
                        enter = fadeIn() + slideIn { IntOffset(0, it.height) },
                        exit = fadeOut() + slideOut { IntOffset(0, it.height) },
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .navigationBarsPadding(),
                            contentAlignment = Alignment.BottomCenter,
                        ) {
                            Text(
                                text = "$pageNumber/$pageCount",
                                color = Color.White,
                            )
                        }
                    }
                    ImageActionBar(actionState, previewer)
                    val confirmState = remember { ConfirmState() }
                    // The share sheet and its confirm dialog share the one confirmState remembered
                    // just above.
                    FileImageShareActionSheet(shareState, confirmState)
                    ConfirmPopup(confirmState)
                }
            },
        )
        // Each page loads its source through rememberFileImageSource for the entity at that index,
        // with a centred spinner while loading.
        ImagePreviewer(
            modifier = modifier,
            state = previewer,
            detectGesture = detectGesture,
            processor = processor,
            imageLoader = { index ->
                rememberFileImageSource(state.fileEntities[index])
            },
            imageLoading = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator()
                }
            },
            previewerLayer = previewerLayer,
        )
    }
}

/**
 * Bottom sheet bound to state.visible. It offers a save action and, except on desktop, a "more"
 * action; each runs its routine only when state.fileEntity holds a value.
 */
@Composable
fun FileImageShareActionSheet(state: FileShareState, confirmState: ConfirmState) {
    val fileUseCase = koinInject<FileUseCase>()
    val scope = rememberCoroutineScope()
    FlatActionSheet(
        visible = state.visible.value,
        onDismissRequest = {
            state.visible.value = false
        },
    ) {
        val sheetCorner = Layout.shapes.sheetCorner
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = sheetCorner,
                        topEnd = sheetCorner,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp,
                    )
                )
                .background(MaterialTheme.colorScheme.background)
                .padding(top = Layout.spacing.large)
                .navigationBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "分享至",
                modifier = Modifier.pointerInput(Unit) {
                    // An empty tap detector consumes taps on the title, so they end there.
                    detectTapGestures { }
                },
            )
            Spacer(modifier = Modifier.height(Layout.spacing.large))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(Layout.spacing.small),
            ) {
                Spacer(modifier = Modifier.width(Layout.spacing.small))
                val appState = LocalAppState.current
                ShareActionItem(
                    MaterialTheme.colorScheme.onBackground.copy(0.6f),
                    Res.drawable.icSave,
                    "保存",
                ) {
                    // The sheet is hidden after the save routine returns, and also when no entity
                    // is set.
                    scope.launch {
                        state.fileEntity.value?.let {
                            ImageShareActionRoutine.shareImageActions(appState, scope, confirmState, state, fileUseCase)
                        }
                        state.visible.value = false
                    }
                }
                if (!isDesktopPlatform()) {
                    ShareActionItem(
                        MaterialTheme.colorScheme.onBackground.copy(0.6f),
                        Res.drawable.icMore,
                        "更多",
                    ) {
                        // Runs on Dispatchers.IO and does not touch visibility, so the sheet stays
                        // open unless the routine changes it.
                        scope.launch(Dispatchers.IO) {
                            state.fileEntity.value?.let {
                                ImageSaveAndShareRoutine.saveAndShare(state, fileUseCase, appState)
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.width(Layout.spacing.small))
            }
            Spacer(modifier = Modifier.height(Layout.spacing.large))
        }
    }
}

/**
 * Generic previewer for any PreviewerState and loader. A tap toggles exifDrawer, which turns the
 * backdrop black, flips the status-bar request and is passed to sharedIcon.
 */
@Composable
fun CommonImagePreviewer(
    previewerState: PreviewerState,
    processor: ModelProcessor = ModelProcessor(),
    imageLoader: @Composable (Int) -> Pair<Any, Size>,
    sharedIcon: @Composable (Boolean) -> Unit = {},
) {
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    val appState = LocalAppState.current

    val exifDrawer = remember { mutableStateOf(false) }

    // Closing by back also resets the flag, so the next opening starts with the theme background.
    if (previewerState.canClose && !previewerState.animating) {
        PlatformBackHandler(onBack = {
            scope.launch {
                previewerState.close()
                exifDrawer.value = false
            }
        })
    }
    LaunchedEffect(previewerState.visible) {
        // Resets the flag whenever the previewer becomes hidden by any route, not only by back.
        if (!previewerState.visible) {
            exifDrawer.value = false
        }
    }
    LaunchedEffect(previewerState.visibleTarget) {
        if (previewerState.visibleTarget == true) {
            focusManager.clearFocus()
        }
    }
    LaunchedEffect(exifDrawer.value) {
        // Passes true while the flag is off and false while the black backdrop is shown.
        setSystemBarLightIcons(appState, !exifDrawer.value)
    }
    val actionState = remember { ImageActionState() }
    val modifier = Modifier.fillMaxSize()
    val detectGesture = PagerGestureScope(
        onTap = {
            exifDrawer.value = !exifDrawer.value
        }
    )
    val previewerLayer = TransformLayerScope(
        { inner ->
            ImageActionProvider(actionState) {
                inner()
            }
        },
        {
            val backgroundColor = if (exifDrawer.value) {
                Color.Black
            } else {
                MaterialTheme.colorScheme.background
            }
            // Animates between the theme background and black as the flag toggles, instead of
            // switching at once.
            val animatedColor by animateColorAsState(backgroundColor)
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(animatedColor)
            )
        },
        {
            ImageActionBar(actionState, previewerState)
            sharedIcon(exifDrawer.value)
        },
    )
    ImagePreviewer(
        modifier = modifier,
        state = previewerState,
        detectGesture = detectGesture,
        processor = processor,
        imageLoader = imageLoader,
        imageLoading = {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        },
        previewerLayer = previewerLayer,
    )
}

/**
 * Placeholder for a file not on disk. With a stored path, it drives a download task and shows a
 * spinner or a failure icon. Without one, it shows a text label.
 */
@Composable
fun NotExistImage(fileEntity: FileEntity, onDownloaded: (Long) -> Unit) {
    val fileUseCase = koinInject<FileUseCase>()
    val localImage = remember(fileEntity.updateTime, fileEntity.path) {
        !fileEntity.path.isNullOrEmpty()
    }
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val baseSize = if (maxWidth > maxHeight) maxHeight else maxWidth
        if (localImage) {
            // The task comes from FileUseCase for this entity id. Its fileSize and downloading
            // states drive everything below.
            val downloadTask = fileUseCase.getViewModel(fileEntity.id)
            // The time the download finished, null until then.
            val downloadedTime = downloadTask.fileSize
            val downloading = downloadTask.downloading
            // Keyed on Unit, so the refresh effect starts once when this placeholder enters
            // composition and is cancelled when it leaves, as it does once the file exists.
            LaunchedEffect(Unit) {
                NotExistImageRefreshEffect(downloadTask, fileEntity)
            }
            LaunchedEffect(downloadedTime.value) {
                // Null becomes 0, matching sizeState's initial value, so the first run changes
                // nothing. A real finish time changes sizeState and reruns FileImageBlock's
                // existence check.
                onDownloaded(downloadedTime.value ?: 0L)
            }
            // Example: baseSize 100dp gives a 20dp spinner while downloading and a 30dp failure
            // icon otherwise.
            AnimatedVisibility(
                visible = downloading.value,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(baseSize * 0.2f)
                    )
                }
            }
            AnimatedVisibility(
                visible = !downloading.value,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                Icon(
                    painter = painterResource(Res.drawable.icImageFailed),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(baseSize * 0.3f),
                )
            }
        } else {
            Label(baseSize, "💾 源图片未同步")
        }
    }
}

@Composable
private fun BoxWithConstraintsScope.Label(baseSize: Dp, title: String) {
    // The side is converted to pixels before scaling, so at 100dp and density 2 the size is 200px
    // × 0.036 = 7.2sp.
    val fontSize = (LocalDensity.current.run { baseSize.toPx() } * 0.036).sp
    // Muted text colour from mixColors, with background weighted 1.0 and onBackground weighted
    // 0.3.
    val color = mixColors(
        mapOf(
            MaterialTheme.colorScheme.background to 1.0f,
            MaterialTheme.colorScheme.onBackground to 0.3f,
        )
    )
    Text(
        title,
        modifier = Modifier.align(Alignment.Center),
        color = color,
        fontSize = fontSize,
    )
}
