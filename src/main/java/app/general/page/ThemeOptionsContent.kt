/*
 * Renders two theme setting rows, a follow-system switch and a dark-mode switch, separated by a
 * one-pixel line. Each row's trailing slot builds a small content object that holds StoreState
 * holders taken from the GeneralViewModel. Each switch shows its holder's current value. On
 * toggle, it launches a coroutine on the shared scope that calls update with the new value. The
 * dark-mode switch is disabled while follow-system is on, so both rows read the same follow-system
 * holder.
 */
package app.general.page

import androidx.compose.runtime.Composable
import app.setting.SettingItemRow
import app.util.StoreState
import com.prileza.check.list.base.CommonSwitch
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.page.general.GeneralViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 主题相关设置列表项。
 *
 * @param model 页面状态模型
 * @param scope 异步更新协程作用域
 */
class ThemeOptionsContent(
    private val model: GeneralViewModel,
    private val scope: CoroutineScope,
) {
    /** 渲染主题开关组列表项。 */
    @Composable
    fun renderOptions() {
        // The holder is read once and passed to both rows, so the dark-mode row's enabled state
        // tracks the same object the follow-system switch writes to.
        val darkModeFollowSystem = model.darkModeFollowSystem
        SettingItemRow(
            title = "跟随系统",
            showArrow = false,
            trailing = {
                FollowSystemContent(
                    darkModeFollowSystem = darkModeFollowSystem,
                    scope = scope,
                ).render()
            },
        )
        OnePixelLine()
        val darkMode = model.darkMode
        SettingItemRow(
            title = "深色模式",
            showArrow = false,
            trailing = {
                DarkModeContent(
                    darkModeFollowSystem = darkModeFollowSystem,
                    darkMode = darkMode,
                    scope = scope,
                ).render()
            },
        )
    }

    /**
     * 渲染“跟随系统”开关。
     *
     * @param darkModeFollowSystem 跟随系统状态持有者
     * @param scope 异步更新协程作用域
     */
    class FollowSystemContent(
        private val darkModeFollowSystem: StoreState<Boolean>,
        private val scope: CoroutineScope,
    ) {
        /** 渲染跟随系统开关。 */
        @Composable
        fun render() {
            val checked = darkModeFollowSystem.current
            CommonSwitch(checked = checked) {
                // The new switch value arrives as it and is handed to the companion helper, which
                // does the write off the click path.
                launchUpdate(scope, darkModeFollowSystem, it)
            }
        }

        companion object {
            /**
             * 异步更新跟随系统状态。
             *
             * @param scope 异步更新协程作用域
             * @param darkModeFollowSystem 跟随系统状态持有者
             * @param value 新状态
             */
            fun launchUpdate(
                scope: CoroutineScope,
                darkModeFollowSystem: StoreState<Boolean>,
                value: Boolean,
            ) {
                // The write runs in a launched coroutine, so the click callback returns at once;
                // the launch is not awaited and its Job is discarded.
                scope.launch {
                    darkModeFollowSystem.update(value)
                }
            }
        }
    }

    /**
     * 渲染“深色模式”开关。
     *
     * @param darkModeFollowSystem 跟随系统状态持有者，用于禁用冲突状态。
     * @param darkMode 深色模式状态持有者
     * @param scope 异步更新协程作用域
     */
    class DarkModeContent(
        private val darkModeFollowSystem: StoreState<Boolean>,
        private val darkMode: StoreState<Boolean>,
        private val scope: CoroutineScope,
    ) {
        /** 渲染深色模式开关。 */
        @Composable
        fun render() {
            // For example, with follow-system true, enable is false, so the dark-mode switch
            // cannot be toggled, though it still shows darkMode.current.
            val enable = !darkModeFollowSystem.current
            val checked = darkMode.current
            CommonSwitch(enabled = enable, checked = checked) {
                launchUpdate(scope, darkMode, it)
            }
        }

        /**
         * Same pattern as FollowSystemContent.launchUpdate, but bound to the dark-mode holder; the
         * two helpers share no state.
         */
        companion object {
            /**
             * 异步更新深色模式状态。
             *
             * @param scope 异步更新协程作用域
             * @param darkMode 深色模式状态持有者
             * @param value 新状态
             */
            fun launchUpdate(
                scope: CoroutineScope,
                darkMode: StoreState<Boolean>,
                value: Boolean,
            ) {
                scope.launch {
                    // Only darkMode is written here; follow-system is left as it is, so turning
                    // follow-system off again shows whatever dark-mode value was last stored.
                    darkMode.update(value)
                }
            }
        }
    }
}
