/*
 * Builds three Compose overlays for color settings: a bottom sheet for creating or editing a named
 * color scheme, a color-picker dialog that shows past colors, and a bottom sheet for dark mode.
 * The create sheet reads its visibility, label and edit model from ColorCreateState, and the
 * picker dialog reads its visibility and history from ColorPickerDialogState. Dismissing the
 * create sheet or the picker dialog does not change any visibility flag directly; it launches a
 * suspend call on a scope remembered by the composable. The dark mode sheet is the only one that
 * hides itself by writing false to a view-model flag.
 */
package app.selrevio

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.flatActionSheet
import com.prileza.check.list.base.flatDialog
import com.prileza.check.list.page.general.color.ColorConfigViewModel
import app.component.ColorHistoryPanel
import app.setting.SettingFloatCard
import app.theme.Layout
import app.theme.LocalGoVip
import app.theme.LocalLoginAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * The title text, and the isEdit flag handed to the input field, come from modelState. The picker
 * dialog state is not used here; it is only passed on to ColorNameInputField.
 */
@Composable
fun colorCreateActionSheet(
    colorCreateActionSheetState: ColorCreateState,
    colorPickerDialogState: ColorPickerDialogState,
) {
    val loginActionState = LocalLoginAction.current
    val goVipActionState = LocalGoVip.current
    val colorConfigViewModel = koinViewModel<ColorConfigViewModel>()
    val selreVioState = colorConfigViewModel.confirmDialogState
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()
    // Until stateFlow emits, the value is false. The State object itself, not its value, is passed
    // on, so the reader always sees the latest value.
    val vipState = colorConfigViewModel.stateFlow.collectAsState(initial = false)
    // Any non-null value in mainColorFlow counts as pending. The null initial value means nothing is
    // pending until the flow first emits.
    val isPending = colorConfigViewModel.mainColorFlow.collectAsState(initial = null).value != null
    // Reading modelState.value during composition means the sheet recomposes when it changes.
    // isEdit is true only when it holds a non-null model, which shows the "修改配色" title instead of
    // "新建配色".
    val editModel = colorCreateActionSheetState.modelState.value
    val isEdit = editModel != null

    // Dismissal does not hide the sheet here. It launches SelreVioVisibilityCollector on the
    // composition's scope, and any visibility change is left to that call.
    flatActionSheet(
        visible = colorCreateActionSheetState.loadingState.value,
        onDismissRequest = { launchStateAction(coroutineScope, colorCreateActionSheetState) }
    ) {
        // The order of modifiers matters. The clip comes before background, so the fill follows
        // the rounded top corners. The paddings come after background, so the spacing lies inside
        // the colored area. animateContentSize animates height changes as the content grows or
        // shrinks.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = Layout.roundShape.largeRadius,
                        topEnd = Layout.roundShape.largeRadius,
                        bottomEnd = 0.dp, bottomStart = 0.dp
                    )
                )
                .background(MaterialTheme.colorScheme.background)
                .padding(vertical = 0.dp, horizontal = Layout.padding.large)
                .padding(top = Layout.padding.large)
                .navigationBarsPadding()
                .animateContentSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = if (isEdit) "修改配色" else "新建配色",
                fontSize = Layout.fontSize.large
            )
            Spacer(modifier = Modifier.height(Layout.padding.large))
            // The field shows labelState.value and onValueChange writes each edit straight back to
            // it. Without that write, typed characters would not appear.
            BasicTextField(
                value = colorCreateActionSheetState.labelState.value,
                onValueChange = {
                    colorCreateActionSheetState.labelState.value = it
                },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(
                    color = MaterialTheme.colorScheme.onBackground
                ),
                cursorBrush = SolidColor(value = MaterialTheme.colorScheme.onBackground),
                decorationBox = { innerTextField ->
                    ColorNameInputField()(
                        colorCreateActionSheetState,
                        coroutineScope,
                        focusManager,
                        colorPickerDialogState,
                        isEdit,
                        isPending,
                        selreVioState,
                        loginActionState,
                        vipState,
                        goVipActionState,
                        innerTextField
                    )
                }
            )
        }
    }
}

/**
 * Each dismiss request starts a new coroutine that builds a new SelreVioVisibilityCollector and
 * suspends in collect(). Repeated requests can leave several running at once. All of them are
 * cancelled when the scope leaves composition.
 */
private fun launchStateAction(
    coroutineScope: CoroutineScope,
    colorCreateActionSheetState: ColorCreateState
) {
    coroutineScope.launch {
        SelreVioVisibilityCollector(colorCreateActionSheetState).collect()
    }
}

/**
 * Three paths act on the dialog state, each launched on this scope. Dismissal calls
 * ResetPickedColor, the "取消" button calls ClearPickerColor, and "确定" calls SyncPickerColor.
 */
@Composable
fun colorPickerDialog(
    colorPickerDialogState: ColorPickerDialogState
) {
    val coroutineScope = rememberCoroutineScope()
    flatDialog(
        visible = colorPickerDialogState.loadingState.value,
        onDismissRequest = { launchPickerAction(coroutineScope, colorPickerDialogState) }
    ) {
        // Declaring this as a RowScope extension gives access to weight. With weight(1f) on both
        // buttons, they split the row width left after the spacer equally. Clipping comes before
        // background and clickable, so the fill and the touch ripple keep the rounded shape. The
        // padding comes last, so the padded area is also clickable.
        @Composable
        fun RowScope.pickerButton(
            text: String,
            textColor: Color = MaterialTheme.colorScheme.surface,
            backColor: Color = MaterialTheme.colorScheme.primary,
            onClick: () -> Unit
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .weight(1f)
                    .clip(Layout.roundShape.small)
                    .background(backColor)
                    .clickable { onClick() }
                    .padding(vertical = Layout.padding.medium),
                color = textColor,
                textAlign = TextAlign.Center
            )
        }
        // The column takes 84% of the available width. For example, a 400dp width gives 336dp.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.84f)
                .clip(Layout.roundShape.medium)
                .background(MaterialTheme.colorScheme.surface)
                .padding(Layout.padding.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // ── 标题 ────────────────────────────────────────
            Text(
                text = "🎨 选择颜色",
                modifier = Modifier.fillMaxWidth(),
                fontSize = Layout.fontSize.large,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(Layout.padding.large))
            // ── 历史面板 ────────────────────────────────────
            ColorHistoryPanel(initialColors = colorPickerDialogState.history)
            Spacer(Modifier.height(Layout.padding.large))
            // ── 底部按钮 ────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The cancel button overrides both defaults: the text is onBackground at 60% alpha
                // on the background color. The confirm button keeps surface text on primary.
                pickerButton(
                    text = "取消",
                    textColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                    backColor = MaterialTheme.colorScheme.background,
                    onClick = {
                        coroutineScope.launch { ClearPickerColor(colorPickerDialogState) }
                    }
                )
                Spacer(Modifier.width(Layout.padding.medium))
                pickerButton(
                    text = "确定",
                    onClick = {
                        coroutineScope.launch { SyncPickerColor(colorPickerDialogState) }
                    }
                )
            }
        }
    }
}


/**
 * Tapping outside the dialog or pressing back goes to ResetPickedColor. This is a different call
 * from the cancel button's ClearPickerColor.
 */
private fun launchPickerAction(
    coroutineScope: CoroutineScope,
    colorPickerDialogState: ColorPickerDialogState
) {
    coroutineScope.launch { ResetPickedColor(colorPickerDialogState) }
}

/**
 * The visibility is the view model's darkModeSheetVisible value. Dismissing sets it to false
 * directly, with no coroutine involved.
 */
@Composable
fun darkModeActionSheet() {
    val colorConfigViewModel = koinViewModel<ColorConfigViewModel>()
    val coroutineScope = rememberCoroutineScope()

    flatActionSheet(
        visible = colorConfigViewModel.darkModeSheetVisible.value,
        onDismissRequest = { colorConfigViewModel.darkModeSheetVisible.value = false }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = Layout.roundShape.largeRadius,
                        topEnd = Layout.roundShape.largeRadius,
                        bottomEnd = 0.dp, bottomStart = 0.dp
                    )
                )
                .background(MaterialTheme.colorScheme.background)
                .pointerInput(Unit) {
                    // The empty tap detector consumes taps on the sheet area without acting on
                    // them, so they do not reach composables beneath it. The Unit key installs the
                    // handler once and never restarts it.
                    detectTapGestures { }
                }
                .padding(vertical = 0.dp, horizontal = Layout.padding.large)
                .padding(top = Layout.padding.large)
                .padding(bottom = 120.dp)
                .navigationBarsPadding()
                .animateContentSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "深色模式",
                fontSize = Layout.fontSize.large
            )
            Spacer(modifier = Modifier.height(Layout.padding.large))
            SettingFloatCard {
                // A new DarkModeSheetContent is built on each recomposition with the shared view
                // model and scope. Its Content() draws inside the card.
                DarkModeSheetContent(colorConfigViewModel, coroutineScope).Content()
            }
        }
    }
}
