/*
 * Gives composables that add no mouse positioning here and only render content.
 */
package app.list.base

import androidx.compose.runtime.Composable

/**
 * 此平台上为空实现
 */
@Composable
fun PositionMouseEvent(
    state: PopupState,
) {
}

@Composable
fun PositionSourceContainer(
    visible: Boolean,
    sourceState: PositionSourceState,
    content: @Composable () -> Unit,
) {
    // visible and sourceState are ignored, so content always renders.
    content()
}
