/*
 * Renders a data-binding row and a recycle-bin row, with a one-pixel line between them. A click on
 * the binding row goes through handleBindingClick. If hasLocalData is true, the bound callback
 * runs at once. Otherwise a coroutine in scope waits for the confirm dialog and calls
 * onDialogConfirm only on a true result.
 */
package app.setting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.list.base.CommonConfirmDialogState
import app.resources.IconResources
import app.resources.localDrawable
import app.resources.recycleDrawable
import com.prileza.check.list.base.OnePixelLine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 数据绑定与回收站设置项区域。
 *
 * @param hasLocalData 为真时数据绑定点击直接执行 [onBoundClick]
 * @param onBoundClick 状态为真时的数据绑定点击回调
 * @param scope 协程作用域
 * @param confirmState 确认对话框状态
 * @param onDialogConfirm 对话框确认回调
 * @param onRecycleClick 回收站点击回调
 */
class DataRecycleContent(
    private val hasLocalData: State<Boolean>,
    private val onBoundClick: () -> Unit,
    private val scope: CoroutineScope,
    private val confirmState: CommonConfirmDialogState,
    private val onDialogConfirm: () -> Unit,
    private val onRecycleClick: () -> Unit,
) {

    /**
     * hasLocalData.value is read only inside the click lambda, so a change of the flag takes
     * effect on the next click without recomposing. remember rebuilds the lambda only when one of
     * its key instances changes.
     */
    @Composable
    fun Content() {
        // 数据绑定：状态为真则直接回调，否则先弹确认框
        val onBindingClick = remember(hasLocalData, onBoundClick, scope, confirmState, onDialogConfirm) {
            { handleBindingClick(hasLocalData, onBoundClick, scope, confirmState, onDialogConfirm) }
        }

        SettingItemRow(
            icon = IconResources.DrawableScope.localDrawable,
            title = "数据绑定",
            onClick = onBindingClick,
        )
        OnePixelLine()

        // 回收站
        SettingItemRow(
            icon = IconResources.DrawableScope.recycleDrawable,
            title = "回收站",
            onClick = onRecycleClick,
        )
    }

    private companion object {
        fun handleBindingClick(
            hasLocalData: State<Boolean>,
            onBoundClick: () -> Unit,
            scope: CoroutineScope,
            confirmState: CommonConfirmDialogState,
            onDialogConfirm: () -> Unit,
        ) {
            if (hasLocalData.value) onBoundClick()
            else scope.launch {
                // A false dialog result ends the coroutine with no callback. Because requestResult
                // runs inside launch, the click handler itself returns at once.
                if (confirmState.requestResult(message = "🛂 登录后才可以绑定本地数据～", confirmText = "去登录")) onDialogConfirm()
            }
        }
    }
}
