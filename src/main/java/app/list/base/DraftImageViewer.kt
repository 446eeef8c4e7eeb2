/*
 * Shows a list of draft images held in an ImagePickerState in two ways: a full-screen pager
 * previewer and a horizontal row of thumbnails with an add button. The previewer builds its pager
 * state, stores it in state.uiState, and fades its top and bottom bars out in immersive mode. The
 * row can be reordered by drag and drop. Pages, row items and the reorder callback all use fileId
 * as the key. rememberCommonImageLoader picks each page's model: a composable built from the file
 * entity when the local path is gone, otherwise a loader that reads the path.
 */
package app.list.base

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.jvziyaoyao.scale.image.viewer.ModelProcessor
import com.prileza.scale.image.sampling.b_2

import org.koin.compose.koinInject

import app.check.FileUseCase
import app.scroll.ShapeSpec
import kotlinx.coroutines.CoroutineScope
import app.check.DraftImageItem
import com.jvziyaoyao.scale.image.viewer.AnyComposable as ComposableModel
import okio.Path.Companion.toPath
import sh.calvin.reorderable.rememberReorderableLazyListState as rememberReorderableState
import com.jvziyaoyao.scale.zoomable.previewer.VerticalDragType
import com.jvziyaoyao.scale.zoomable.previewer.rememberPreviewerState
import app.theme.Layout
import app.list.base.CommonHorizontalScrollerBar as HorizontalScrollIndicator
import app.theme.mixColors
import app.util.pathExists
import app.util.rememberPathImageLoader

@Composable
fun DraftImagePreviewer(state: ImagePickerState) {
    // 依赖注入
    val fileUseCase: FileUseCase = koinInject()
    // 协程作用域
    val scope = rememberCoroutineScope()
    // 构造一个 PagerState
    val pagerState = rememberPreviewerState(
        scope = scope,
        verticalDragType = VerticalDragType.Down,
        pageCount = { state.images.size },
        getKey = { index -> if (index in state.images.indices) state.images[index].fileId else index }
    )
    // This write runs during composition, so every recomposition of the previewer stores the
    // current pager state again.
    state.uiState.value = pagerState
    // 内容数量为空且预览可见时，关闭预览
    LaunchedEffect(state.images.size) {
        // This effect is keyed on the image count, so it runs again after every add or remove. It
        // closes the preview only when the last image is gone while the preview is still showing.
        if (state.images.isEmpty() && pagerState.visible)
            pagerState.close()
    }
    // 构造预览器，传入构造好的 State，并绑定文件加载器
    key(state.images.size) {
        // Because this sits inside key(state.images.size), a change in image count throws away the
        // previewer's remembered state and builds it again for the new list.
        CommonImagePreviewer(
            pagerState,
            ModelProcessor(b_2::class to DraftImageViewerSingletons.`draftImageViewerLambda-1`),
            { index ->
                val image = state.images[index]
                // Returns a pair of model and size for the page. The loader picks between a
                // path-based model and a fallback based on the file entity.
                rememberCommonImageLoader(image)
            }
        ) { immersive ->
            Column(
                modifier = Modifier.fillMaxSize(),
            ) {
                val pageInfo = pagerState.pagerState
                // currentPage counts from zero, so the top bar shows page 0 of 3 as 1 of 3.
                val current = pageInfo.currentPage + 1
                val total = pageInfo.pageCount
                // 顶部栏：从上方滑入、滑出
                AnimatedVisibility(
                    visible = !immersive,
                    enter = slideIn { IntOffset(0, -it.height) },
                    exit = slideOut { IntOffset(0, -it.height) },
                ) {
                    DraftPreviewContent(
                        index = current,
                        total = total,
                        scope = scope,
                        pagerState = pagerState
                    ).ComposePreview(this)
                }
                // The weighted spacer takes up the free height, which pins the bottom bar to the
                // bottom edge while the top bar stays at the top.
                Spacer(modifier = Modifier.weight(1f))
                // 底部栏：从下方滑入、滑出
                AnimatedVisibility(
                    visible = !immersive,
                    enter = slideIn { IntOffset(0, it.height) },
                    exit = slideOut { IntOffset(0, it.height) },
                ) {
                    // The bottom bar gets the raw pager state, not the 1-based index, plus the
                    // injected FileUseCase.
                    DraftImagePreviewItem(
                        state = state,
                        pager = pageInfo,
                        fileUseCase = fileUseCase
                    ).run { drawPreviewContent() }
                }
            }
        }
    }
}

/**
 * 草稿图片横向滚动组件
 * 支持加号添加按钮、图片预览与拖拽排序
 */
@Composable
fun DraftImageRow(
    state: ImagePickerState,
    itemBackground: Color = mixColors(
        listOf(
            MaterialTheme.colorScheme.surface to 1f,
            MaterialTheme.colorScheme.background to 1f,
        )
    ),
    itemPadding: PaddingValues = PaddingValues(Layout.padding.medium),
) {
    val fileUseCase: FileUseCase = koinInject()
    val scope = rememberCoroutineScope()

    // animateContentSize animates the height change when the row appears or collapses as
    // hasContent() changes.
    Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
        if (state.hasContent()) {
            // These are plain floats. draftRowItems uses itemSize as the add button's height and
            // itemSpace as its border width.
            val itemSize = 60f
            val itemSpace = 1.2f
            val roundShape = RoundedCornerShape(Layout.roundShape.corner)
            val state1 = rememberLazyListState()
            // 拖拽排序：按 key 找到起止位置后回调
            val reorderState = rememberReorderableState(state1) { from, to ->
                val fromIndex = state.images.indexOfFirst { it.fileId == from.key }
                // indexOfFirst gives -1 when a key matches no image. The add button's item has no
                // fileId key, so a move onto it reaches onMove with -1.
                val toIndex = state.images.indexOfFirst { it.fileId == to.key }
                state.onMove(fromIndex, toIndex)
            }
            // The padding is resolved with a fixed LTR direction, so "start" always means the left
            // edge here.
            val startPadding = itemPadding.calculateStartPadding(LayoutDirection.Ltr)
            val endPadding = itemPadding.calculateEndPadding(LayoutDirection.Ltr)
            // LazyRow's contentPadding below takes only start and end. Top and bottom padding are
            // added as spacers around the row instead.
            Spacer(modifier = Modifier.height(itemPadding.calculateTopPadding()))
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                state = state1,
                contentPadding = PaddingValues(
                    start = startPadding,
                    end = endPadding
                ),
                horizontalArrangement = Arrangement.spacedBy(Layout.padding.small),
                // The row's items are drawn by draftRowItems, which the lambda hands this scope.
                content = LazyListContentLambda(
                    state, itemSize, roundShape, itemBackground.value.toLong(), itemSpace, reorderState, fileUseCase, scope,
                ) as LazyListScope.() -> Unit,
            )
            // The indicator reads the same LazyListState as the row, so it follows the row's
            // scroll position. It uses the same start and end padding so that it lines up with the
            // items.
            HorizontalScrollIndicator(
                state1,
                PaddingValues(
                    start = startPadding,
                    top = Layout.padding.medium,
                    end = endPadding
                )
            )
            Spacer(modifier = Modifier.height(itemPadding.calculateBottomPadding()))
        }
    }
}

/**
 * 草稿图片行的内容：加号添加按钮与各图片项
 */
@JvmName("draftRowItems")
fun draftRowItems(
    state: ImagePickerState,
    itemSize: Float,
    roundShape: RoundedCornerShape,
    itemBackground: Color,
    itemSpace: Float,
    reorderState: ShapeSpec,
    fileUseCase: FileUseCase,
    scope: CoroutineScope,
    lazyListScope: LazyListScope,
) = with(lazyListScope) {
    // 加号添加按钮
    item { 
        // The add button is always the first item and gets no explicit key. The reorder callback
        // above can therefore never match it to an image.
        DraftImageRowItem(
            height = itemSize,
            state = state,
            shape = roundShape,
            color = itemBackground,
            borderWidth = itemSpace,
        ).renderItem(this)
    }
    // 草稿图片项
    state.images.forEach { image ->
        val fileId = image.fileId
        // Compose lazy lists reject duplicate keys, so each fileId must appear only once in
        // state.images. The same key is what the reorder callback compares with from.key and
        // to.key.
        val itemKey = image.fileId
        item(key = itemKey) {
            app.list.base.DraftImageItem(
                spec = reorderState,
                title = itemKey,
                draftItem = image,
                fileUseCase = fileUseCase,
                path = fileId,
                itemWidth = itemSize,
                shape = roundShape,
                itemHeight = itemSpace,
                scope = scope,
                rowState = state
            ).Content(this)
        }
    }
}

/**
 * 通用图片加载器
 * 支持文件路径加载和文件实体加载
 */
@Composable
fun rememberCommonImageLoader(model: DraftImageItem): Pair<Any, Size> {
    val fileUseCase: FileUseCase = koinInject()
    // The lookup uses fileId as the map key, and the result is null when FileUseCase holds no
    // entity for it.
    val fileEntity = fileUseCase.filesByName[model.fileId]

    // The local path is parsed into an okio Path so that pathExists can check it on disk.
    val path = model.localPath.toPath()

    // 文件实体加载回调更新后，重新检查路径是否存在
    val icon = remember { mutableStateOf(0L) }
    // pathExists is re-run when the entity preview reports a new value through icon, or the path
    // changes.
    val pathImageLoader = remember(icon.value, path) { path.pathExists() }
    // The fallback is chosen only when the file is missing and an entity exists. When
    // NotExistImage reports a value, it writes icon, which changes the remember key and checks the
    // path again. Once the file exists, the path loader takes over.
    return if (!pathImageLoader && fileEntity != null) {
        Pair(
            ComposableModel { NotExistImage(fileEntity) { icon.value = it } },
            Size(100f, 100f)
        )
    } else {
        // Used both when the file exists and when it is missing but has no entity, so a missing
        // path without an entity still goes to the path loader.
        rememberPathImageLoader(path.toString())
    }
}
