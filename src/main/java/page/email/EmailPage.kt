/*
 * Lets the user bind an email address in two stages. First they enter an address and tap verify,
 * which switches the screen to code entry and asks the view model to send a verification code.
 * Then they enter the code and tap bind, which runs bindEmail and then confirmBind, and leaves the
 * page through onBack once both succeed. Every step reports progress, success or failure through
 * one CommonLoadingState, shown as a popup registered under "email_page".
 */
package page.email

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

import app.list.base.CommonLoadingState
import app.theme.Layout
import app.util.isValidEmail
import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.base.CommonInput
import com.prileza.check.list.base.commonLoading
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.page.email.EmailViewModel
import login.LoginIconButton
import login.LoginVerifyCodeInput
import login.rememberVerifyCodeState

@Composable
fun EmailPage(
    onBack: () -> Unit
) {
    val scope = rememberCoroutineScope()
    val emailViewModel = koinViewModel<EmailViewModel>()

    val focusManager = LocalFocusManager.current

    // Loading
    val messageState = remember { CommonLoadingState() }
    val popupMapState = LocalPopupMapState.current
    // This runs on every recomposition, but the map assignment replaces the entry under the same
    // key, so entries don't pile up.
    popupMapState.composables["email_page"] = {
        commonLoading(messageState)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // A tap on any blank part of the page clears focus, which closes the soft
                // keyboard.
                detectTapGestures(
                    onTap = {
                        focusManager.clearFocus(true)
                    }
                )
            }
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 状态栏占位
        Spacer(modifier = Modifier.statusBarsPadding())
        // 通用标题栏
        NormalNav(title = "设置邮箱",) { onBack() }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = Layout.padding.page)
                .padding(top = Layout.padding.page)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 已经发送
                val isCodeSent = remember { mutableStateOf(false) }

                // 邮箱地址
                val emailState = remember { mutableStateOf(TextFieldValue("")) }
                // Remembering the lambda keeps one instance across recompositions, so CommonInput
                // always gets the same callback object.
                val onEmailChangeCallback = remember { label@{ it: TextFieldValue -> emailState.value = it } }

                val codeState = remember { mutableStateOf(TextFieldValue("")) }

                // 获取验证码接口
                val verifyCodeState = rememberVerifyCodeState {
                    // This block runs only when requestVerifyCode is called, which happens in the
                    // verify button below. Exceptions from sendCode are caught here and shown as
                    // an error, not rethrown.
                    try {
                        messageState.startLoading("🚁 正在发送...")
                        emailViewModel.sendCode(emailState.value.text)
                        messageState.onSuccess("🚌 验证码已发送！")
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        // If the exception carries no message, a generic failure text is shown
                        // instead.
                        messageState.onError(exception.message ?: "获取失败！")
                    }
                }

                // 邮箱地址
                CommonInput(
                    value = emailState.value,
                    onValueChange = onEmailChangeCallback,
                    placeholder = "请输入邮箱地址..",
                )

                // Once isCodeSent turns true, nothing here sets it back to false. The page stays
                // in code-entry mode even if sending the code fails.
                if (!isCodeSent.value) {
                    // The verify button is enabled only while isValidEmail accepts the current
                    // text.
                    Spacer(modifier = Modifier.height(Layout.getPadding().gap))
                    // 验证邮箱按钮
                    LoginIconButton(
                        containerColor = MaterialTheme.colorScheme.primary,
                        label = "验证",
                        enable = isValidEmail(emailState.value.text),
                    ) {
                        // The flag is set before the request is launched, so the code input
                        // appears at once and the send runs in the background.
                        isCodeSent.value = true
                        scope.launch {
                            // requestVerifyCode is called inside a coroutine from the composable's
                            // scope, so the click handler returns right away.
                            verifyCodeState.requestVerifyCode()
                        }
                    }
                }

                // The code input and the bind button replace the verify button, while the email
                // field above stays editable.
                if (isCodeSent.value) {
                    Spacer(modifier = Modifier.height(Layout.getPadding().gap))
                    // 验证码
                    LoginVerifyCodeInput(verifyCodeState = verifyCodeState, value = codeState.value) {
                        codeState.value = it
                    }
                    Spacer(modifier = Modifier.height(Layout.getPadding().gap))

                    // 绑定邮箱按钮
                    LoginIconButton(
                        containerColor = MaterialTheme.colorScheme.primary,
                        label = "绑定",
                        enable = isValidEmail(emailState.value.text) && codeState.value.text.length == 6,
                    ) {
                        // The bind button is enabled only when the email is valid and the code is
                        // exactly 6 characters. For example, "12345" keeps it disabled and
                        // "123456" enables it.
                        scope.launch {
                            try {
                                focusManager.clearFocus(true)
                                messageState.startLoading("📨 正在绑定..")
                                // The two calls run in order. If bindEmail throws, confirmBind
                                // never runs, and the error is shown while the user stays on the
                                // page.
                                emailViewModel.bindEmail(emailState.value.text, codeState.value.text)
                                emailViewModel.confirmBind()
                                messageState.onSuccess("📧 绑定成功～")
                                // onBack is reached only after both calls succeed, so a failed
                                // bind never leaves the page.
                                onBack()
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                                messageState.onError(exception.message ?: "修改失败～")
                            }
                        }
                    }
                }

            }
        }
    }
}
