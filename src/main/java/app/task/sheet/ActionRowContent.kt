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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.list.base.DialogState
import app.util.CommonImagePicker
import app.theme.Layout

class ActionRowContent(
    private val dialogState: DialogState,
    private val imagePicker: CommonImagePicker,
    private val itemWidth: Float,
    private val itemHeight: Float,
    private val tint: Long,
) : @Composable ()-> Unit {
    @Composable
    override fun invoke() {

        // 操作按钮组
        val shapeA = Layout.getRoundShape().corner()
        Row(
            modifier = Modifier
                .clip(shapeA)
                .background(MaterialTheme.colorScheme.background)
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f),
                    shape = shapeA
                )
                .padding(Layout.getPadding().gap()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            ItemButtonForward(
                itemWidth,
                itemHeight,
                tint,
                "🎞️ 相册",
                isSelected = false,
            ) {
                // The popup is hidden before the picker is launched.
                dialogState.hidePopup()
                // false is passed for the album button and true for the camera button.
                imagePicker.launch(false)
            }
            // The gap between buttons matches the row's inner padding.
            Spacer(Modifier.width(Layout.getPadding().gap()))
            ItemButtonForward(
                itemWidth,
                itemHeight,
                tint,
                "📷 拍照",
                isSelected = false,
            ) {
                dialogState.hidePopup()
                imagePicker.launch(true)
            }
        }
    }
}
