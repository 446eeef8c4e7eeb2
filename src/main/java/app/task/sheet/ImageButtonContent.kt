/*
 * Draws one image button whose click depends on the platform. On Mac or Windows it opens the
 * picker directly with false. On other platforms it hides the dialog when it is visible and
 * otherwise calls keepAlive on it.
 */
package app.task.sheet

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import app.list.base.DialogState
import app.list.base.PlatformFlags
import app.util.CommonImagePicker

class ImageButtonContent(
    private val dialogState: DialogState,
    private val picker: CommonImagePicker,
    private val horizontalPadding: Dp,
    private val verticalPadding: Dp,
    private val textSize: TextUnit,
) : @Composable () -> Unit{
    @Composable
    override fun invoke() {
        // 如果正处于 Dialog 弹出之后则将会被隐藏，此时这个值是 true
        val hasLaunched = dialogState.visible.value

        ItemButton(
            horizontalPadding,
            verticalPadding,
            textSize,
            "🌁 图片",
            enabled = true,
        ) {
            if (PlatformFlags.isMacOrWindows()) {
                picker.launch(false)
            } else {
                // hasLaunched is read during composition, so the click uses the visibility
                // captured at the last recomposition.
                if (hasLaunched) dialogState.hidePopup()
                else dialogState.keepAlive()
            }
        }
    }
}
