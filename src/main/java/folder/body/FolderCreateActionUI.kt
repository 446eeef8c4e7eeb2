/*
 * Builds the bottom sheet that creates a folder or renames an existing one, together with the text
 * inputs and buttons it can use. What the user types goes into the shared FolderDialogState and is
 * checked against the view model's folder list by validateFolderName. The result becomes an error
 * message and a confirm flag that drive the input's border colour, error line and confirm button.
 * On confirm, the sheet creates a folder when no folder is being edited, or renames it otherwise.
 * After that call returns it hides itself through the same state.
 */
package folder.body

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.prileza.check.list.base.flatActionSheet
import com.prileza.check.list.domain.model.IFolderModel
import app.theme.Layout

/**
 * Names longer than this many characters are rejected. The error text in validateFolderName states
 * the limit as a literal, so a new value here needs that text changed to match.
 */
const val MAX_NAME_LENGTH = 20

/**
 * Returns an error message for the name, or null when the name is acceptable. The caller shows the
 * message and blocks confirming while it is non-null. An empty name returns null here, so
 * emptiness has to be checked separately.
 */
fun validateFolderName(
    folderList: List<IFolderModel>,
    folderName: String,
    editingFolder: IFolderModel?,
): String? {
    // 存在相同的名字，返回报错信息。
    val folder = folderList
        .firstOrNull { it.folderEntity.title == folderName.trim() }
    // Matching compares the trimmed input with each stored title exactly, and only the first match
    // is used. For example, "  Work" collides with an existing "Work". A match equal to the folder
    // being edited is allowed, so saving a rename with an unchanged name passes.
    if (folder != null && folder != editingFolder)
        return "👋 文件夹已存在！"
    // Length uses the untrimmed String.length, which counts UTF-16 units. So spaces count, and a
    // 19-letter name plus two trailing spaces (21) fails even though its trimmed form would be
    // stored.
    if (folderName.length > MAX_NAME_LENGTH)
        return "🫨 名称不能超过20个字符！"
    return null
}

/**
 * Needs state.editingFolder to be null for create mode or to hold the folder being renamed.
 * afterRename runs only after a successful rename, never after a create.
 */
@Composable
fun FolderCreateActionSheet(
    viewModel: IFolderViewModel,
    state: FolderDialogState,
    applyImePadding: Boolean = false,
    afterRename: () -> Unit,
) {
    // Coroutines from this scope are cancelled when the sheet leaves composition, which can
    // abandon a submit that is still running.
    val scope = rememberCoroutineScope()
    // getBottom returns pixels, so the keyboard test below is a fixed pixel threshold that does
    // not scale with density.
    val density = LocalDensity.current
    // 软键盘弹出时不再额外留出导航栏的空间
    val isOpened = WindowInsets.ime.getBottom(density) > 100

    // Both derived values are remembered without keys, so they keep reading the viewModel and
    // state passed at first composition. They recompute when the snapshot values they read change.
    val errorMessage by remember { derivedStateOf { validateFolderName(viewModel.folderList, state.nameInput.value.text, state.editingFolder.value) } }
    // An empty or blank name disables confirm even though validateFolderName accepts it.
    val canConfirm by remember { derivedStateOf { state.nameInput.value.text.isNotBlank() && errorMessage == null } }
    // Guards against a second create or rename while one is still running, for example after a
    // double tap on confirm.
    var submitting by remember { mutableStateOf(false) }

    // The flag is set before launching and cleared in invokeOnCompletion. That runs on normal
    // finish, on failure and on cancellation, so the guard cannot stay stuck on.
    val onSubmit: () -> Unit = submit@{
        if (submitting) return@submit
        submitting = true
        scope.launch {
            // The mode is read when the coroutine starts, not when the button was drawn. The
            // trimmed text is what gets stored.
            if (state.editingFolder.value == null) {
                // 创建
                viewModel.createFolder(state.nameInput.value.text.trim())
            } else {
                // 编辑
                viewModel.renameFolder(
                    state.nameInput.value.text.trim(),
                    state.editingFolder.value!!.folderEntity
                )
                // Runs after renameFolder returns and before the sheet is hidden.
                afterRename()
            }
            // Hiding happens only after the create or rename call returns. If that call throws,
            // the sheet stays open.
            state.hideDialog()
        }.invokeOnCompletion { submitting = false }
    }

    // Sheet visibility follows state.dialogVisible. Any dismiss request just hides the dialog
    // without submitting.
    flatActionSheet(
        visible = state.dialogVisible.value,
        onDismissRequest = { state.hideDialog() }
    ) {
        // Only the top corners are rounded, and there is no bottom padding. Bottom spacing comes
        // from the keyboard and navigation spacers at the end.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        Layout.roundShape.corner,
                        Layout.roundShape.corner,
                        0.dp, 0.dp
                    )
                )
                .background(MaterialTheme.colorScheme.background)
                .padding(Layout.padding.large, Layout.padding.large, Layout.padding.large, 0.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(state.dialogMode.value.title, fontSize = Layout.fontSize.title)
            Spacer(modifier = Modifier.height(Layout.padding.large))

            val focusRequester = remember { FocusRequester() }
            // Keyed on visibility, so the effect restarts on each show or hide. On show, focus is
            // requested 400 ms later. If the sheet is hidden within that time, the restart cancels
            // the pending request and focus is freed instead.
            LaunchedEffect(state.dialogVisible.value) {
                if (!state.dialogVisible.value) focusRequester.freeFocus()
                else {
                    delay(400)
                    focusRequester.requestFocus()
                }
            }

            // The focus requester created above is attached inside this input, so the delayed
            // requestFocus targets this text field.
            CreateFolderInput(
                errorMessage = errorMessage,
                canConfirm = canConfirm,
                focusRequester = focusRequester,
                name = state.nameInput.value,
                onNameChanged = { state.nameInput.value = it },
                onConfirm = onSubmit,
                onCancel = { state.hideDialog() },
            )

            // Adds keyboard height only when the caller asks for it.
            if (applyImePadding) Spacer(modifier = Modifier.imePadding())
            // Adds navigation-bar height only while the keyboard inset is at or below the
            // threshold, so the two spacings are not stacked.
            if (!isOpened) Spacer(modifier = Modifier.navigationBarsPadding())
        }
    }
}

/**
 * Draws the text field, error line and cancel/confirm row inside the field's decorationBox. The
 * whole block is therefore part of the BasicTextField.
 */
@Composable
fun CreateFolderInput(
    errorMessage: String?,
    canConfirm: Boolean,
    focusRequester: FocusRequester,
    name: TextFieldValue,
    onNameChanged: (TextFieldValue) -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    val textColor = MaterialTheme.colorScheme.onBackground
    BasicTextField(
        value = name,
        onValueChange = { onNameChanged(it) },
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester),
        textStyle = TextStyle(color = textColor),
        cursorBrush = SolidColor(textColor),
        decorationBox = { innerTextField: @Composable () -> Unit ->
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // 输入框
                val color by animateColorAsState(
                    if (errorMessage.isNullOrEmpty()) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.error
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(Layout.roundShape.shape)
                        .border(1.2.dp, color, Layout.roundShape.shape)
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(Layout.padding.medium),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The placeholder is hidden by alpha instead of being removed, so it keeps its
                    // size in the Box. It sits under innerTextField, so typed text takes its
                    // place.
                    Text(
                        "请输入名称..",
                        Modifier.alpha(if (name.text.isEmpty()) 1f else 0f),
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.2f),
                    )
                    innerTextField()
                }

                // animateContentSize makes the error line slide open and closed instead of making
                // the buttons below jump.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateContentSize()
                ) {
                    if (errorMessage != null) {
                        Spacer(modifier = Modifier.height(Layout.padding.small))
                        Text(
                            errorMessage,
                            color = MaterialTheme.colorScheme.error,
                        )
                    }
                }

                Spacer(modifier = Modifier.height(Layout.padding.large))

                // The empty onTap consumes taps on this row, including the gap between the
                // buttons. This stops them from being handled by the surrounding text field.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .pointerInput(Unit) { detectTapGestures(onTap = {}) },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        "取消",
                        modifier = Modifier
                            .weight(1f)
                            .clip(Layout.roundShape.shape)
                            .background(MaterialTheme.colorScheme.surface)
                            .clickable { onCancel() }
                            .padding(vertical = Layout.padding.medium),
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                        textAlign = TextAlign.Center,
                    )

                    Spacer(modifier = Modifier.width(Layout.padding.large))

                    // When confirm is not allowed the button is dimmed to 0.4 alpha and its click
                    // is disabled. A blank name such as "   " passes validateFolderName but still
                    // leaves it disabled.
                    Text(
                        "确定",
                        modifier = Modifier
                            .graphicsLayer { if (!canConfirm) this.alpha = 0.4f }
                            .weight(1f)
                            .clip(Layout.roundShape.shape)
                            .background(MaterialTheme.colorScheme.primary)
                            .clickable(canConfirm) { onConfirm() }
                            .padding(vertical = Layout.padding.medium),
                        color = MaterialTheme.colorScheme.surface,
                        textAlign = TextAlign.Center,
                    )
                }

                Spacer(modifier = Modifier.height(Layout.padding.large))
            }
        }
    )
}

/**
 * Lays out the same input on one line, with cancel and create buttons beside the field and the
 * error line below. It takes the same parameters as CreateFolderInput, so the two can be swapped
 * by the caller.
 */
@Composable
fun CreateFolderRowInput(
    errorMessage: String?,
    canConfirm: Boolean,
    focusRequester: FocusRequester,
    name: TextFieldValue,
    onNameChanged: (TextFieldValue) -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    val textColor = MaterialTheme.colorScheme.onBackground
    BasicTextField(
        value = name,
        onValueChange = { onNameChanged(it) },
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester),
        textStyle = TextStyle(color = textColor),
        cursorBrush = SolidColor(textColor),
        decorationBox = { innerTextField: @Composable () -> Unit ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = Layout.padding.small)
            ) {
                // 输入框
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    val color by animateColorAsState(
                        if (errorMessage.isNullOrEmpty()) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.error
                    )
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(Layout.roundShape.shape)
                            .border(1.2.dp, color, Layout.roundShape.shape)
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(Layout.padding.medium),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        Text(
                            "请输入名称..",
                            Modifier.alpha(if (name.text.isEmpty()) 1f else 0f),
                            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.2f),
                        )
                        innerTextField()
                    }
                    Spacer(modifier = Modifier.width(Layout.padding.small))
                    InputButton(
                        text = "取消",
                        enabled = true,
                        onClick = onCancel,
                    )
                    Spacer(modifier = Modifier.width(Layout.padding.small))
                    InputButton(
                        text = "创建",
                        textColor = MaterialTheme.colorScheme.surface,
                        backgroundColor = MaterialTheme.colorScheme.primary,
                        enabled = canConfirm,
                        onClick = onConfirm,
                    )
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateContentSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Unlike CreateFolderInput, an empty error string shows no line here. The
                    // border colour still uses the same null-or-empty test.
                    if (!errorMessage.isNullOrEmpty())
                        Text(
                            errorMessage,
                            modifier = Modifier.padding(top = Layout.padding.small),
                            color = MaterialTheme.colorScheme.error,
                        )
                }

            }
        }
    )
}

/**
 * The default colours read the theme when the button is composed, so they follow the current
 * colour scheme.
 */
@Composable
private fun InputButton(
    text: String,
    textColor: Color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Fades between full and 0.4 alpha when enabled changes. Because the graphics layer wraps the
    // background, the whole button dims and not only its text.
    val alpha by animateFloatAsState(if (enabled) 1f else 0.4f)
    Text(
        text = text,
        modifier = Modifier
            .clip(Layout.roundShape.shape)
            .graphicsLayer { this.alpha = alpha }
            .background(backgroundColor)
            .clickable(enabled) { onClick() }
            .padding(Layout.padding.medium),
        color = textColor,
    )
}
