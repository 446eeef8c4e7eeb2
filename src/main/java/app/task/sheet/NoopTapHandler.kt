package app.task.sheet

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 一个什么都不做的 PointerInput 处理器。
 *
 * 只注册 `detectTapGestures` 且点击回调为空，接管点击而不做任何处理。
 */
object NoopTapHandler {
    /**
     * 空实现的点击回调入口。
     *
     * 当检测到点击手势时，此方法被调用，但不执行任何操作。
     *
     * @param offset 点击位置（未使用）
     */
    private fun ignoreOffset(offset: Offset) {
    }

    /**
     * 运行点击手势检测。
     *
     * 调用 [detectTapGestures] 注册空回调。
     */
    suspend operator fun PointerInputScope.invoke() {
        // Taps on this element are consumed here so they do not reach content underneath. The
        // offset is ignored.
        detectTapGestures(onTap = ::ignoreOffset)
    }
}
