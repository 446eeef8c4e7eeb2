/*
 * Draws a rounded, bordered row holding two buttons, one for the album and one for the camera.
 * Both buttons close the popup held by dialogState and then start the picker. They differ only in
 * the flag passed to launch: false for the album and true for the camera. The class is itself a
 * composable lambda, so an instance can fill any `@Composable () -> Unit` slot. Padding and text
 * size are fixed when it is constructed.
 */
package app.task.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.list.base.DialogState
import app.util.CommonImagePicker
import app.theme.Layout

class ActionRowContent(
    private val dialogState: DialogState,
    private val picker: CommonImagePicker,
    private val horizontalPadding: Dp,
    private val verticalPadding: Dp,
    private val textSize: TextUnit,
) : @Composable ()-> Unit {
    @Composable
    override fun invoke() {

        // 操作按钮组
        val shapeA = Layout.getRoundShape().shape
        // The clip comes before background so the fill stays inside the rounded shape. The border
        // reuses the same shape, and the padding comes last so the gap sits inside the border.
        Row(
            modifier = Modifier
                .clip(shapeA)
                .background(MaterialTheme.colorScheme.background)
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f),
                    shape = shapeA
                )
                .padding(Layout.getPadding().gap),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            ItemButton(
                horizontalPadding,
                verticalPadding,
                textSize,
                "🎞️ 相册",
                enabled = true,
            ) {
                // The popup is hidden before the picker is started.
                dialogState.hidePopup()
                picker.launch(false)
            }
            // The spacer uses the same gap as the row's inner padding, so the space between the
            // buttons matches the space around them.
            Spacer(Modifier.width(Layout.getPadding().gap))
            ItemButton(
                horizontalPadding,
                verticalPadding,
                textSize,
                "📷 拍照",
                enabled = true,
            ) {
                dialogState.hidePopup()
                picker.launch(true)
            }
        }
    }
}
