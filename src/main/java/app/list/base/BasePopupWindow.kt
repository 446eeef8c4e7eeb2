/*
 * Two composables that show a popup anchored to a content slot, both driven by a DialogState. The
 * Popup is composed only while holdingOpen is true. A LaunchedEffect then sets visible to true,
 * and visible drives the AnimatedVisibility enter and exit animations. Content and popup sizes are
 * recorded through onSizeChanged. CommonPopup uses these sizes to centre the popup above the
 * content, while CommonBottomPopup places it below the content. An outside tap runs
 * dialogState.hidePopup() through dialogState.launch, but only when dismissable is true.
 */
package app.list.base

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.Popup
import kotlinx.coroutines.launch

/**
 * 通用弹窗（以popup形式弹出）
 */
@Composable
fun CommonPopup(
    dialogState: DialogState,
    dismissable: Boolean = true,
    popup: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    // 记录弹窗大小
    val popupSize = remember { mutableStateOf(IntSize.Zero) }
    // Both sizes start at zero and are filled in after layout, so the offset below is only correct
    // once each box has been measured.
    val contentSize = remember { mutableStateOf(IntSize.Zero) }
    Column {
        /*
        开关弹窗
        1 通过holdingOpen控制，监控lastActiveTime的改变
        2 触发弹窗后执行渐显动画
         */
        if (dialogState.holdingOpen.value) {
            // Keying on lastActiveTime restarts the effect whenever that value changes, so visible
            // is set again even if the Popup never left composition. The recheck skips this if
            // holdingOpen has turned false by the time the effect runs.
            LaunchedEffect(dialogState.lastActiveTime.value) {
                if (dialogState.holdingOpen.value) { dialogState.visible.value = true }
            }
            // For a 300x120 popup over 200x50 content, x is -(100/2) = -50 and y is -120. That
            // centres the popup horizontally and puts its bottom edge on the content's top edge.
            Popup(
                offset = IntOffset(
                    x = -((popupSize.value.width - contentSize.value.width) / 2),
                    y = -popupSize.value.height
                ),
                onDismissRequest = { if (dismissable) dialogState.launch { dialogState.hidePopup() } }
            ) {
                // 2 底部渐显动画
                AnimatedVisibility(
                    visible = dialogState.visible.value,
                    enter = fadeIn() + scaleIn() + slideIn { IntOffset(0, + it.height) },
                    exit = fadeOut() + scaleOut() + slideOut { IntOffset(0, + it.height) }
                ) { // 设置弹窗大小
                    // Each new popup size recomposes the Popup with an updated offset.
                    Box(Modifier.onSizeChanged { popupSize.value = it }) {
                        popup()
                    }
                }
            }
        }
        // The Popup above takes no layout space in the Column, so this box still starts at the
        // Column's top, which the y offset relies on.
        Box(
            modifier = Modifier.onSizeChanged { contentSize.value = it }
        ) { content() }
    }
}

/**
 * 通用底部弹窗（在内容下方渐显弹出）
 * @param dialogState DialogState 弹窗状态
 * @param dismissable Boolean 是否可外部点击取消
 * @param popup 弹窗内容
 * @param content 弹窗相对容器
 */
@Composable
fun CommonBottomPopup(
    dialogState: DialogState,
    dismissable: Boolean = true,
    popup: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    // 记录弹窗大小
    val popupSize = remember { mutableStateOf(IntSize.Zero) }
    val contentSize = remember { mutableStateOf(IntSize.Zero) }

    Column {
        Box(
            modifier = Modifier.onSizeChanged {
                contentSize.value = it
            }
        ) {
            content()
        }
        /*
        开关弹窗
        1 通过holdingOpen控制，监控lastActiveTime的改变
        2 触发弹窗后执行渐显动画
         */
        Box {
            if (dialogState.holdingOpen.value) {
                // Same restart-on-lastActiveTime behaviour as in CommonPopup.
                LaunchedEffect(dialogState.lastActiveTime.value) {
                    if (dialogState.holdingOpen.value) { dialogState.visible.value = true }
                }
                // With no offset, the Popup aligns to the top-left of this Box, which sits just
                // below the content in the Column.
                Popup(
                    onDismissRequest = { if (dismissable) dialogState.launch { dialogState.hidePopup() } }
                ) {
                    // 2 渐显动画（以左上角为缩放原点）
                    androidx.compose.animation.AnimatedVisibility(
                        visible = dialogState.visible.value,
                        enter = fadeIn() + scaleIn(transformOrigin = TransformOrigin(0f, 0f)),
                        exit = fadeOut() + scaleOut(transformOrigin = TransformOrigin(0f, 0f)),
                    ) {
                        // 设置弹窗大小
                        Box(
                            Modifier.onSizeChanged {
                                popupSize.value = it
                            }
                        ) {
                            popup()
                        }
                    }
                }
            }
        }
    }
}
