/*
 * Renders a positioned popup inside a BoxWithConstraints. It redraws the anchor's action content
 * at the anchor bounds from PopupState, lays a full-size layer with a tap handler over it,
 * measures the status bar height with an inset spacer, and then draws the popup content. The popup
 * box records its own measured size. Its graphics layer then turns that size, the status bar
 * height, the max constraints and either the explicit offset or the placement into a translation.
 * Sizes live in remembered MutableState, so the layer block rereads them when they change.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import app.list.base.PopupState
import app.list.base.PositionMouseEvent
import kotlinx.coroutines.CoroutineScope

/**
 * 定位弹出内容，负责渲染弹出层 UI。
 */
class PositionPopupContent(
    private val density: Density,
    private val popupState: PopupState,
    private val coroutineScope: CoroutineScope,
    private val mouseState: PopupState,
) {

    /** 状态栏尺寸变更回调 */
    private fun updateSize(
        state: MutableState<IntSize>,
        size: IntSize,
    ) {
        // The wrapping box holds only a Spacer with status bar padding, so its height equals the
        // top status bar inset; applyPopupOffset uses it only when no explicit offset is set.
        state.value = size
    }

    /** 记录布局后实际大小 */
    private fun recordLayoutSize(
        state: MutableState<IntSize>,
        coordinates: LayoutCoordinates,
    ) {
        // Measured size does not include the graphics-layer translation, so moving the popup does
        // not feed back into this value.
        state.value = coordinates.size
    }

    /** 计算并应用弹出层偏移 */
    private fun applyPopupOffset(
        popupState: PopupState,
        layoutSize: MutableState<IntSize>,
        maxWidthPx: Float,
        maxHeightPx: Float,
        rect: Rect,
        statusBarSize: MutableState<IntSize>,
        graphicsLayerScope: GraphicsLayerScope,
    ) {
        // 有 offset 时使用该偏移，否则根据 placement 计算
        val (x, y) = popupState.offset.value?.let { offset ->
            clampPopupOffset(
                offsetX = offset.x,
                offsetY = offset.y,
                contentWidth = layoutSize.value.width,
                contentHeight = layoutSize.value.height,
                maxWidth = maxWidthPx,
                maxHeight = maxHeightPx,
            )
        } ?: calculatePopupPosition(
            anchorRect = rect,
            statusBarHeight = statusBarSize.value.height,
            contentWidth = layoutSize.value.width,
            contentHeight = layoutSize.value.height,
            maxWidth = maxWidthPx,
            maxHeight = maxHeightPx,
            placement = popupState.placement.value,
        )
        // Values are pixels, and graphicsLayer translation takes pixels, so no density conversion
        // is needed here.
        graphicsLayerScope.translationX = x
        graphicsLayerScope.translationY = y
    }

    /** 应用锚点偏移 */
    private fun applyAnchorOffset(
        rect: Rect,
        graphicsLayerScope: GraphicsLayerScope,
    ) {
        // Moves the copy to the anchor's top-left in this box's pixel space; for example, bounds
        // (100, 40, 340, 88) place it at x 100, y 40.
        graphicsLayerScope.translationX = rect.left
        graphicsLayerScope.translationY = rect.top
    }

    /** 渲染定位弹出层 */
    @Composable
    fun renderPopup(boxScope: BoxWithConstraintsScope) {
        with(boxScope) {
            // Constraints arrive in Dp, but the position math and the translations work in pixels.
            val maxWidthPx = with(density) { maxWidth.toPx() }
            val maxHeightPx = with(density) { maxHeight.toPx() }

            // Read during composition, so a bounds change recomposes and recaptures rect in the
            // layer lambdas below.
            val rect = popupState.bounds.value
            // Starts at zero, so until the first onGloballyPositioned callback the position is
            // computed for a 0×0 content size and corrected on the next frame.
            val layoutSize = remember {
                mutableStateOf(IntSize.Zero)
            }

            // Sized to the anchor rect converted to Dp; for example, a width of 340 − 100 = 240 px
            // becomes 120 dp at density 2.
            Box(Modifier
                .graphicsLayer {
                    applyAnchorOffset(rect, this)
                }
                .size(
                    width = with(density) { (rect.right - rect.left).toDp() },
                    height = with(density) { (rect.bottom - rect.top).toDp() }
                )
            ) {
                popupState.actionContent.value(true)
                // Covers the anchor copy with a pointer input layer of the same size.
                Box(Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) { PositionPopupNoOpTapHandler() }
                )
            }

            // Remembered, so recompositions reuse one handler for the same scope and state.
            val tapHandler = remember(coroutineScope, popupState) {
                TapGestureHandler(coroutineScope, popupState)
            }
            // Fills the whole constraints area and is declared after the anchor box, so it is
            // drawn above it.
            Box(Modifier
                .fillMaxSize()
                .pointerInput(Unit) { with(tapHandler) { invoke() } }
            )

            PositionMouseEvent(mouseState)

            // Stays zero until the status bar box below reports its size, so the first placement
            // sees a status bar height of zero.
            val statusBarSize = remember {
                mutableStateOf(IntSize.Zero)
            }

            Box(Modifier
                .onSizeChanged {
                    updateSize(statusBarSize, it)
                }
            ) {
                Spacer(
                    modifier = Modifier
                        .statusBarsPadding()
                )
            }

            // Declared last, so the popup content is drawn above the tap layer and the anchor
            // copy.
            Box(
                Modifier
                    .onGloballyPositioned {
                        recordLayoutSize(layoutSize, it)
                    }
                    .graphicsLayer {
                        // Runs in the layer phase, so when layoutSize or statusBarSize changes,
                        // the popup moves by updating the layer rather than by recomposing.
                        applyPopupOffset(
                            popupState = popupState,
                            layoutSize = layoutSize,
                            maxWidthPx = maxWidthPx,
                            maxHeightPx = maxHeightPx,
                            rect = rect,
                            statusBarSize = statusBarSize,
                            graphicsLayerScope = this,
                        )
                    }
            ) {
                // 渲染弹出层
                popupState.content.value()
            }
        }
    }
}
