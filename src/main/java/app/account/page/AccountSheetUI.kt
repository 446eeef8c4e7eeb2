/*
 * Shows two overlays for the account page: a delete-account sheet whose confirm button unlocks
 * after a ten-second countdown, and a full-screen image cropping dialog. The sheet reads its
 * visibility from the passed state and writes the user's choice back to the same state's
 * confirmResult: true on confirm, false on dismiss. The dialog is driven entirely by
 * imageCropper.cropState. It is shown while that value is non-null, and the same state object is
 * handed to the top bar, preview and controls. A square, rectangle-only cropper style is provided
 * to them through a composition local.
 */
package app.account.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.prileza.check.list.base.MainConfirmButton
import com.prileza.check.list.base.flatActionSheet
import com.prileza.check.list.base.flatDialog

import kotlinx.coroutines.delay
import kotlinx.datetime.Clock

import app.theme.Layout

import app.crop.AspectRatio
import app.crop.ImageCropper
import app.crop.LocalCropperStyle
import app.crop.RectCropShape
import app.crop.createCropperStyle

import app.crop.ui.CropperControls
import app.crop.ui.CropperPreview
import app.crop.ui.CropperTopBar

import app.list.base.logInfo

@Composable
internal fun AccountDeleteActionSheet(
    state: AccountDeleteActionSheetState
) {
    // Dismissing only records a false result and does not hide the sheet here; visibility always
    // follows state.visible.
    flatActionSheet(
        visible = state.visible.value,
        onDismissRequest = { state.confirmResult.value = false },
    ) {
        // Only the top corners are rounded, so the sheet sits flush against the bottom edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = Layout.roundShape.large,
                        topEnd = Layout.roundShape.large,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp,
                    )
                )
                .background(MaterialTheme.colorScheme.background)
                .padding(
                    horizontal = Layout.padding.large,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(Layout.padding.large))
            Text(
                text = "温馨提示",
                fontSize = Layout.fontSize.medium,
            )
            Spacer(Modifier.height(Layout.padding.medium))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = "👋 您的账号信息和全部数据将会被立即永久删除，且无法恢复！",
                color = MaterialTheme.colorScheme.error,
                fontSize = Layout.fontSize.medium,
                textAlign = TextAlign.Center,
                lineHeight = Layout.fontSize.large,
            )
            Spacer(Modifier.height(Layout.padding.medium))
            // An empty label doubles as the unlocked flag, because the button below is enabled
            // only while this text is empty.
            val timerLabel = remember { mutableStateOf("") }
            // Counts down 10 seconds before the confirm button is enabled
            LaunchedEffect(state.visible.value) {
                // The effect is keyed on visibility, so the countdown restarts each time the sheet
                // opens and hiding the sheet cancels the running loop. While hidden, the effect
                // returns without touching the label.
                if (!state.visible.value) return@LaunchedEffect
                val startAt = Clock.System.now()
                while (true) {
                    // The count comes from elapsed clock time rather than from loop iterations, so
                    // the 200 ms polling cannot drift. For example, 3.4 s after start,
                    // inWholeSeconds is 3 and the label shows 7. At 10 s the result is 0, which is
                    // shown for one tick before the loop breaks.
                    val quitCountDown = 10 - (Clock.System.now() - startAt).inWholeSeconds
                    timerLabel.value = "（${quitCountDown}秒后）"
                    logInfo(timerLabel.value)
                    delay(200)
                    if (quitCountDown > 0) continue
                    else break
                }
                // Clearing the label removes the countdown suffix from the button text and enables
                // the button.
                timerLabel.value = ""
            }
            MainConfirmButton(
                text = "确认注销${timerLabel.value}",
                textStyle = LocalTextStyle.current.copy(fontFeatureSettings = "tnum"),
                enabled = timerLabel.value == "",
                background = MaterialTheme.colorScheme.error,
                onConfirm = { state.confirmResult.value = true },
            )
            Spacer(Modifier.height(40.dp))
            // Adds space equal to the navigation bar inset so the button stays clear of it.
            Spacer(Modifier.navigationBarsPadding())
        }
    }
}

@Composable
internal fun ImageCropperDialog(
    imageCropper: ImageCropper
) {
    // The dismiss callback does nothing, so the dialog closes only when cropState becomes null.
    flatDialog(
        visible = imageCropper.cropState != null,
        Alignment.Center,
        onDismissRequest = {},
    ) {
        imageCropper.cropState?.let { cropperState ->
            val defaultStyle = MaterialTheme.colorScheme.background
            // The style is remembered without keys, so it is built once each time this block
            // enters composition and ignores later background changes.
            val cropperStyle = remember {
                createCropperStyle(
                    defaultStyle,
                    shapes = listOf(RectCropShape),
                    aspectRatios = listOf(AspectRatio(1, 1)),
                )
            }
            // Applies the style to the cropper state once, after this block first composes.
            LaunchedEffect(Unit) {
                cropperState.applyStyle(cropperStyle)
            }
            // Makes the same style available to descendants that read LocalCropperStyle.
            CompositionLocalProvider(
                LocalCropperStyle provides cropperStyle,
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Column() {
                        CropperTopBar(cropperState)
                        // Takes all the height left under the top bar, and clipping keeps the
                        // preview from drawing outside this area.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .clipToBounds(),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            CropperPreview(
                                state = cropperState,
                                modifier = Modifier.fillMaxSize()
                            )
                            // Overlays the controls at the bottom of the preview area and lifts
                            // them above the navigation bar.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .navigationBarsPadding(),
                                contentAlignment = Alignment.BottomCenter
                            ) {
                                CropperControls(cropperState)
                            }
                        }
                    }
                }
            }
        }
    }
}
