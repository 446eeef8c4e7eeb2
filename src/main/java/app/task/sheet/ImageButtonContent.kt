package app.task.sheet

import androidx.compose.runtime.Composable
import app.list.base.DialogState
import app.list.base.PlatformFlags
import app.util.CommonImagePicker

class ImageButtonContent(
    private val dialogState: DialogState,
    private val imagePicker: CommonImagePicker,
    private val itemWidth: Float,
    private val itemHeight: Float,
    private val tint: Long,
) : @Composable () -> Unit{
    @Composable
    override fun invoke() {
        // 如果正处于 Dialog 弹出之后则将会被隐藏，此时这个值是 true
        val hasLaunched = dialogState.visible.value

        ItemButtonForward(
            itemWidth,
            itemHeight,
            tint,
            "🌁 图片",
            isSelected = false,
        ) {
            // On Mac or Windows the picker opens directly in album mode. Elsewhere a click hides
            // the popup if it is visible, and otherwise calls keepAlive.
            if (PlatformFlags.isMacOrWindows()) {
                imagePicker.launch(false)
            } else {
                if (hasLaunched) dialogState.hidePopup()
                else dialogState.keepAlive()
            }
        }
    }
}
