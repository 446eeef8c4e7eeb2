/*
 * Builds a column of three setting rows for the theme colour (主题色), cover colour (覆盖色) and
 * background colour (背景色), separated by one-pixel lines. Each row shows a colour preview as its
 * trailing content. Tapping a row launches a coroutine in the supplied scope that runs the
 * matching picker action. All three rows use the same focus manager, ColorPickerDialogState and
 * ColorCreateState held by the instance, so every picker action works on the same state. The
 * companion's click helpers take these values as parameters, so they can be called without an
 * instance.
 */
package app.selrevio

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.setting.SettingItemRow
import com.prileza.check.list.base.OnePixelLine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ColorCreateActionSheetContent(
    val scope: CoroutineScope,
    val focusManager: FocusManager,
    val picker: ColorPickerDialogState,
    val colorState: ColorCreateState,
) {

    @Composable
    fun content() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each trailing lambda wraps colorState in a new preview object whenever it is
            // composed.
            SettingItemRow(
                title = "主题色",
                trailing = { ColorPreviewFirst(colorState).renderFirstColorPreview() },
            ) {
                onPrimaryColorClick(scope, focusManager, picker, colorState)
            }
            OnePixelLine()
            SettingItemRow(
                title = "覆盖色",
                trailing = { ColorPreviewSecond(colorState).renderSecondColorPreview() },
            ) {
                onCoverColorClick(scope, focusManager, picker, colorState)
            }
            OnePixelLine()
            SettingItemRow(
                title = "背景色",
                trailing = { ColorPreviewThird(colorState).renderThirdColorPreview() },
            ) {
                onBackgroundColorClick(scope, focusManager, picker, colorState)
            }
        }
    }

    companion object {

        @Composable
        fun colorCircleEntry(color: Color) {
            colorCircle(color)
        }

        @Composable
        fun colorCircle(color: Color) {
            val modifier = Modifier.size(24.dp)
            val borderWidth = 1.dp
            // The 24dp size includes the 1dp border. Padding by the border width and then clipping
            // insets the fill, so the colour stays inside the ring as a 22dp disc (24 minus 1 on
            // each side).
            Box(
                modifier = modifier
                    .border(
                        borderWidth,
                        MaterialTheme.colorScheme.background,
                        CircleShape,
                    )
                    .padding(borderWidth)
                    .clip(CircleShape)
                    .background(color)
            )
        }

        fun onPrimaryColorClick(
            scope: CoroutineScope,
            focusManager: FocusManager,
            picker: ColorPickerDialogState,
            colorState: ColorCreateState,
        ) {
            // launch returns at once, and the suspending pick runs in scope after the click
            // callback has finished. If scope is cancelled, an unfinished pick is cancelled too.
            scope.launch {
                ColorFirstPickerAction(focusManager, picker, colorState).pick()
            }
        }

        fun onCoverColorClick(
            scope: CoroutineScope,
            focusManager: FocusManager,
            picker: ColorPickerDialogState,
            colorState: ColorCreateState,
        ) {
            scope.launch {
                ColorSecondPickerAction(focusManager, picker, colorState).pick()
            }
        }

        fun onBackgroundColorClick(
            scope: CoroutineScope,
            focusManager: FocusManager,
            picker: ColorPickerDialogState,
            colorState: ColorCreateState,
        ) {
            scope.launch {
                ColorThirdPickerAction(focusManager, picker, colorState).pick()
            }
        }

    }

}
