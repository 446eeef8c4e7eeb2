/*
 * Renders three setting rows in a fixed order: desktop widget, floating window and reminder
 * optimization. Each row passes its click straight to the matching constructor callback, and
 * nothing is remembered or shared between them.
 */
package app.setting

import androidx.compose.runtime.Composable
import app.resources.IconResources
import app.resources.icHomeClock
import app.resources.overlayDrawable
import app.resources.widgetDrawable
import com.prileza.check.list.base.OnePixelLine

/**
 * 桌面小组件、悬浮窗与提醒优化设置项区域。
 *
 * @param onDesktopWidgetClick 桌面小组件点击回调
 * @param onFloatingWindowClick 悬浮窗点击回调
 * @param onReminderOptimizeClick 提醒优化点击回调
 */
class WidgetReminderContent(
    private val onDesktopWidgetClick: () -> Unit,
    private val onFloatingWindowClick: () -> Unit,
    private val onReminderOptimizeClick: () -> Unit,
) {

    /**
     * The call order here is the order the rows appear on screen.
     */
    @Composable
    fun Content() {
        // 桌面小组件
        SettingItemRow(
            icon = IconResources.DrawableScope.widgetDrawable,
            title = "桌面小组件",
            onClick = onDesktopWidgetClick,
        )
        // Dividers go only between rows, two for three rows, so no line trails the last entry.
        OnePixelLine()

        // 悬浮窗
        SettingItemRow(
            icon = IconResources.DrawableScope.overlayDrawable,
            title = "悬浮窗",
            onClick = onFloatingWindowClick,
        )
        OnePixelLine()

        // 提醒优化
        SettingItemRow(
            icon = IconResources.DrawableScope.icHomeClock,
            title = "提醒优化",
            onClick = onReminderOptimizeClick,
        )
    }
}
