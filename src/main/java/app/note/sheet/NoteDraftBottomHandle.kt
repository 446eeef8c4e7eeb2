package app.note.sheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import app.list.base.CommonConfirmDialogState
import app.list.base.ImagePickerState
import app.theme.Layout
import app.theme.LocalGoVip
import app.theme.LocalLoginAction
import com.prileza.check.list.page.main.note.NoteViewModel
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * The top row of the note create sheet: close, the count of characters against [maxLength], and
 * save. Save needs some text ([length] above 0); past [maxLength] it asks to log in or to become a
 * member instead, and closes the sheet when the user goes.
 */
@Composable
fun NoteDraftBottomHandle(
    imagePickerState: ImagePickerState,
    confirmState: CommonConfirmDialogState,
    enabled: Boolean,
    length: Int,
    maxLength: Int,
    onSubmit: () -> Unit,
    onDiscard: () -> Unit,
) {
    val vm: NoteViewModel = koinViewModel()
    val loggedIn = vm.hasUserLogin.collectAsState(false)
    val focusManager = LocalFocusManager.current
    val goVip = LocalGoVip.current
    val goLogin = LocalLoginAction.current
    val scope = rememberCoroutineScope()
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = Layout.padding.small),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextButton(onClick = onDiscard) { Text("关闭") }
        Text(
            "$length/$maxLength",
            fontSize = Layout.fontSize.small,
            color = if (length > maxLength) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.outline,
        )
        TextButton(
            enabled = enabled && length > 0,
            onClick = {
                scope.launch {
                    when {
                        length <= maxLength -> onSubmit()
                        !loggedIn.value -> ClearFocusLoginPromptAction(focusManager, confirmState, goLogin, onDiscard)()
                        else -> ClearFocusMemberPromptAction(focusManager, confirmState, goVip, onDiscard)()
                    }
                }
            },
        ) { Text("保存") }
    }
}

/**
 * The tools under the note editor: tags, images, undo and redo, and the date while none is set.
 * A tool whose action is null is off.
 */
@Composable
fun NoteEditToolbar(
    tagState: TagInputState,
    imagePickerState: ImagePickerState,
    confirmState: CommonConfirmDialogState,
    onUndo: (() -> Unit)?,
    onRedo: (() -> Unit)?,
    onSetMarkTime: (() -> Unit)?,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = Layout.padding.small),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextButton(onClick = { tagState.expand() }) { Text("标签") }
        TextButton(onClick = { imagePickerState.onAdd(false) }) { Text("图片") }
        TextButton(enabled = onUndo != null, onClick = { onUndo?.invoke() }) { Text("撤销") }
        TextButton(enabled = onRedo != null, onClick = { onRedo?.invoke() }) { Text("重做") }
        if (onSetMarkTime != null) TextButton(onClick = onSetMarkTime) { Text("日期") }
    }
}
