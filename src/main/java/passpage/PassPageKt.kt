/*
 * Renders a password-setting screen and submits the new password. The two entered values live in
 * remembered Compose state, and each recomposition recomputes two flags from them: too short, and
 * not matching. Those flags decide which inline warnings appear and whether the confirm button is
 * enabled. On confirm, `startPasswordChange` runs in the screen's coroutine scope: it clears
 * focus, shows a loading popup, updates and refreshes through `PassViewModel`, then reports
 * success and navigates back, or reports the error.
 */
package passpage

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.TextFieldValue
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.MainConfirmButton
import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.base.commonLoading
import com.prileza.check.list.page.create.WarningText
import com.prileza.check.list.page.pass.PassViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import app.list.base.CommonLoadingState
import app.theme.Layout
import widget.LabelTextField

/**
 * Entry composable for the screen; `onBack` serves both the top bar's back action and the exit
 * after a successful change.
 */
@Composable
fun PassPage(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val passViewModel = koinViewModel<PassViewModel>()
    val focusManager = LocalFocusManager.current
    // tip window
    val messageState = remember { CommonLoadingState() }
    // Runs on every recomposition, writing the loader under the "pass_page" key again, so that
    // entry keeps pointing at this screen's `messageState`.
    LocalPopupMapState.current.composables["pass_page"] = {
        commonLoading(
            messageState,
        )
    }
    // page container
    Column(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Tapping anywhere on the page clears focus from the text fields, which typically
                // closes the keyboard.
                detectTapGestures { focusManager.clearFocus(true) }
            }
            .background(MaterialTheme.colorScheme.surface),
    ) {
        Spacer(modifier = Modifier
            .statusBarsPadding())
        // top bar
        NormalNav(
            title = "设置密码",
            onBack = onBack,
        )
        // `weight(1f)` lets the form column take all height left below the status-bar spacer and
        // the top bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = Layout.padding.pageSpace)
                .padding(top = Layout.padding.pageSpace),
            verticalArrangement = Arrangement.Top,
        ) {
            Spacer(modifier = Modifier.height(Layout.padding.pageSpace))
            // password
            val passwordState = remember {
                mutableStateOf(
                    TextFieldValue(text = "")
                )
            }
            // Counts characters of the current text: "abc" gives 3 < 6, so true. Empty text is
            // also true, which keeps the button disabled before anything is typed.
            val shortPassword = passwordState.value.text.length < 6
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize(),
                verticalArrangement = Arrangement.Top
            ) {
                // The length warning stays hidden while the field is empty, so it only appears
                // once typing starts and the text is under six characters.
                if(shortPassword && passwordState.value.text.isNotEmpty()) {
                    WarningText(text = "🙄 密码长度不足6个字符")
                }
            }
            LabelTextField(
                labelText = "请输入密码",
                state = passwordState.value,
                onValueChange = { passwordState.value = it },
            )
            Spacer(modifier = Modifier.height(Layout.padding.itemSpace))
            // confirm password
            val confirmPasswordState = remember {
                mutableStateOf(
                    TextFieldValue(text = "")
                )
            }
            // Compares only the text of the two values, not selection; two empty fields count as
            // equal.
            val unequalConfirmedPassword = passwordState.value.text != confirmPasswordState.value.text
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize(),
                verticalArrangement = Arrangement.Top
            ) {
                // Depends on the first field being non-empty, not the confirm field, so the
                // mismatch warning shows right after typing a password even while the confirm
                // field is still empty.
                if(unequalConfirmedPassword && passwordState.value.text.isNotEmpty()) {
                    WarningText(text = "\uD83D\uDE35\u200D\uD83D\uDCAB 两次输入的密码不一致")
                }
            }
            LabelTextField(
                labelText = "请确认密码",
                state = confirmPasswordState.value,
                onValueChange = { confirmPasswordState.value = it },
            )
            Text(
                modifier = Modifier
                    .padding(start = Layout.padding.textSpace, top = Layout.padding.itemSpace),
                text = "👋 请输入至少6个字符的密码",
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                fontSize = Layout.fontSize.hint,
            )
            Spacer(modifier = Modifier.height(Layout.padding.sectionSpace))
            // Enabled only when both checks pass: "abcdef" and "abcdef" enables it; "abcdef" and
            // "abcde", or "abc" and "abc", do not.
            val buttonEnable = !(shortPassword || unequalConfirmedPassword)
            MainConfirmButton(
                text = "确认",
                enabled = buttonEnable,
                onConfirm = {
                    startPasswordChange(
                        scope = scope,
                        manager = focusManager,
                        messageState = messageState,
                        model = passViewModel,
                        state = passwordState,
                        onBack = onBack,
                    )
                },
            )
        }
    }
}

/**
 * Receives only the first password's state. The button that calls this is enabled only when both
 * fields match, so the confirm field does not need to be read here.
 */
fun startPasswordChange(
    scope: CoroutineScope,
    manager: FocusManager,
    messageState: CommonLoadingState,
    model: PassViewModel,
    state: MutableState<TextFieldValue>,
    onBack: () -> Unit,
) {
    // Launched in the composable's remembered scope, so the work is cancelled if PassPage leaves
    // composition.
    scope.launch {
        try {
            manager.clearFocus(true)
            messageState.startLoading(label = "🚟 正在修改..")
            model.updatePassword(
                newPass = state.value.text
            )
            // Reached only if `updatePassword` returns without throwing. A failure skips the
            // refresh, the success message and `onBack`.
            model.refresh()
            messageState.onSuccess(text = "🏗️ 修改成功～")
            onBack()
        } catch (e: Exception) {
            e.printStackTrace()
            // Uses the fallback text whenever the exception carries no message.
            messageState.onError(text = e.message ?: "修改失败～")
        }
    }
}
