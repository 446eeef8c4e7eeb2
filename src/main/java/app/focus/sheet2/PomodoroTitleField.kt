/*
 * Draws the title input for a focus session: the caller's text field sits in a bordered box with a
 * placeholder and a clear icon, followed by a confirm button, a length error line and a tag
 * picker. Each composition reads the text state once. Text longer than 32 characters turns the
 * border to the error color, dims and disables the confirm button, and shows the error line.
 * Confirming passes the store, callback and state to focusTitleSheetSubmit. Picking a tag sends
 * its text through updateTextFieldText into the same state.
 */
package app.focus.sheet2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.theme.Layout
import app.util.StoreState

/**
 * Holds the shared text state and callbacks. selectedTags is passed on as history tags and
 * suggestedTags as recommended tags.
 */
internal class PomodoroTitleField(
    private val state: MutableState<TextFieldValue>,
    private val store: StoreState<String>,
    private val onConfirm: () -> Unit,
    private val color: Color,
    private val selectedTags: SnapshotStateList<String>,
    private val suggestedTags: List<String>,
) {
    @Composable
    operator fun invoke(
        innerTextField: @Composable () -> Unit,
    ) {
        val current = state.value
        // String.length counts UTF-16 chars. With 33 chars, isTooLong is true and enabled is
        // false; with exactly 32, both checks pass.
        val isTooLong = current.text.length > 32
        val enabled = !isTooLong

        val shape = Layout.roundShape.shape
        val colors = MaterialTheme.colorScheme

        val borderColor = if (isTooLong) colors.error else colors.primary

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            /* ── 输入行 + 确定按钮 ── */
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Layout.padding.vertical),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {

                /* ══ 输入框 ══ */
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .clip(shape)
                        .border(1.2f.dp, borderColor, shape)
                        .background(colors.surface)
                        .padding(Layout.padding.horizontal)
                        .animateContentSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // The placeholder stays composed and is hidden through alpha 0 rather than
                        // removed, so it keeps taking space in the Box once text is typed.
                        Text(
                            text = "请输入专注标签..",
                            modifier = Modifier.alpha(if (current.text.isEmpty()) 1f else 0f),
                            color = color.copy(alpha = 0.2f),
                        )
                        // It is composed after the placeholder, so it draws on top of it in the
                        // Box.
                        innerTextField()
                    }

                    Spacer(Modifier.width(Layout.padding.gap))

                    // The clear icon fades in only while there is text and gets the same state it
                    // works on.
                    AnimatedVisibility(
                        visible = current.text.isNotEmpty(),
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        with(PomodoroClearIcon(state)) { iconContent() }
                    }
                }

                // The confirm button is dimmed through graphicsLayer and also disabled through
                // clickable(enabled), so an over-long title can't be confirmed.
                Spacer(Modifier.width(Layout.padding.horizontal))

                /* ══ 确定按钮 ══ */
                Text(
                    text = "确定",
                    modifier = Modifier
                        .clip(shape)
                        .graphicsLayer { applyDisabledAlpha(isTooLong, this) }
                        .background(colors.primary)
                        .clickable(enabled) { onConfirmClick(store, onConfirm, state) }
                        .padding(Layout.padding.horizontal),
                    color = colors.surface,
                )
            }

            /* ══ 错误文本 ══ */
            Column(
                modifier = Modifier
                    .animateContentSize()
                    .padding(horizontal = Layout.padding.vertical),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // The error line is added or removed with the length check, and the parent's
                // animateContentSize animates the height change.
                if (isTooLong) {

                    Spacer(Modifier.height(Layout.padding.vertical))

                    Text(
                        text = "🎃 标签不能超过32个字符！",
                        color = colors.error,
                    )
                }
            }

            Spacer(Modifier.height(Layout.padding.vertical))

            Column(
                Modifier
                    .fillMaxWidth()
                    .animateContentSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // The picker gets the current text together with both tag lists. A chosen tag goes
                // to updateTitleText, which writes into the state this field displays.
                TagLinearWrap(
                    input = current.text,
                    historyTags = selectedTags,
                    recommendTags = suggestedTags,
                    onTag = { updateTitleText(state, it) },
                )
            }

            Spacer(Modifier.height(Layout.padding.gapLarge))
        }
    }

    /**
     * These helpers capture no instance fields; every value reaches them as a parameter from
     * invoke.
     */
    private companion object {
        private fun applyDisabledAlpha(isTooLong: Boolean, graphicsLayerScope: GraphicsLayerScope) {
            // Alpha 0.3 only dims the button; blocking clicks is done by clickable(enabled).
            graphicsLayerScope.alpha = if (isTooLong) 0.3f else 1f
        }
        private fun onConfirmClick(
            store: StoreState<String>,
            onConfirm: () -> Unit,
            state: MutableState<TextFieldValue>,
        ) {
            // The submission goes to focusTitleSheetSubmit with the store, callback and text
            // state, unchanged.
            focusTitleSheetSubmit(store, onConfirm, state)
        }
        private fun updateTitleText(state: MutableState<TextFieldValue>, value: String) {
            // The chosen tag goes to updateTextFieldText as the new text for the state.
            updateTextFieldText(state, value)
        }
    }
}
