/*
 * Drives the login form. Field values, the password/code switch and the sent flag live in
 * remembered states here, and canLogin is derived from them on each recomposition. Each way to
 * sign in first suspends on agreeState.requestAgree and stops if the user declines; only then is
 * the view model asked to sign in. The form leaves for the main page once userLoginFlow holds a
 * non-null account. The page's popups are registered in the shared popup map under one key, and a
 * flag swaps the whole form for the QR page.
 */
package login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import app.theme.Layout
import app.util.isValidEmail
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.commonConfirmDialogState
import com.prileza.check.list.base.commonLoading
import com.prileza.check.list.page.login.LoginViewModel
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Sign-in with an e-mail address and either its password or a mailed code, through WeChat or
 * QQ, or by a QR code that a signed-in install scans. Every way asks for the user's agreement to the terms first. Once the view model holds a
 * signed-in account, goToMainPage is called.
 */
@Composable
fun LoginPage(
    openPolicy: () -> Unit,
    openContract: () -> Unit,
    shareTo: (AccountPlatform) -> Unit,
    goToMainPage: () -> Unit,
    pressBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val viewModel = koinViewModel<LoginViewModel>()
    // Remembered above the QR branch, so it stays the same object while the QR page is shown.
    val agreeState = remember { LoginAgreeState() }

    val popupMap = LocalPopupMapState.current
    // Rewritten on each recomposition under a fixed key, so the map holds one entry for this page,
    // whose lambda sees the current view model and agreement state.
    popupMap.composables["login_page_body"] = {
        commonLoading(viewModel.loginLoadingState)
        commonConfirmDialogState(viewModel.confirmState)
        LoginAgreeActionSheet(agreeState, onPolicy = openPolicy, onContract = openContract)
    }

    // The QR page takes the same callbacks: it opens the main page once the scanned code signs in,
    // and its back returns to this form.
    val byQrCode = remember { mutableStateOf(false) }
    // The early return drops every remembered state below it, so coming back from the QR page
    // starts with empty fields in password mode; the popups registered above stay in the map
    // meanwhile.
    if (byQrCode.value) {
        LoginQrPage(onMain = goToMainPage, onBack = { byQrCode.value = false })
        return
    }

    // Starts as null until the flow emits; it is collected only while the form is shown, since the
    // QR branch returns before this.
    val userState = viewModel.userLoginFlow.collectAsState(null)
    // Keyed on the account value, so navigation fires once per change to a non-null account, not
    // on every recomposition.
    LaunchedEffect(userState.value) {
        if (null != userState.value) goToMainPage()
    }

    val emailState = remember { mutableStateOf(TextFieldValue("")) }
    val passState = remember { mutableStateOf(TextFieldValue("")) }
    val codeState = remember { mutableStateOf(TextFieldValue("")) }
    // False signs in with the password, true with a mailed code.
    val byCode = remember { mutableStateOf(false) }
    val codeSent = remember { mutableStateOf(false) }
    // The lambda reads emailState when it runs, not when it is built, so although the state is
    // remembered once, the code goes to the address typed at send time.
    val verifyCodeState = rememberVerifyCodeState {
        viewModel.getEmailVerifyCode(emailState.value.text)
    }

    val email = emailState.value.text
    // Example: with a valid address, the code "12345" is not enough in code mode (five digits),
    // while any non-empty password is enough in password mode.
    val canLogin = isValidEmail(email) &&
        (if (byCode.value) codeState.value.text.length == 6 else passState.value.text.isNotEmpty())

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .pointerInput(Unit) {
                // Tapping any empty part of the page clears focus, which closes the keyboard.
                detectTapGestures(onTap = { focusManager.clearFocus(true) })
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        LoginNav(onBack = pressBack)
        // weight(1f) gives the form all the height left after the nav row and the bottom column,
        // pinning the other ways to sign in to the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = Layout.padding.xLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(Layout.padding.xLarge))
            Text(
                text = "👋 登录小小检查单",
                modifier = Modifier.fillMaxWidth(),
                fontSize = Layout.fontSize.title,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(Layout.padding.xLarge))
            LoginInput(emailState, "请输入邮箱地址..", KeyboardType.Email)
            Spacer(modifier = Modifier.height(Layout.padding.medium))
            if (byCode.value) {
                // Until codeSent is set, the send button stands in for the code input; switching
                // to password and back keeps codeSent, so the input returns directly.
                if (codeSent.value) {
                    LoginVerifyCodeInput(verifyCodeState = verifyCodeState, value = codeState.value) {
                        codeState.value = it
                    }
                } else {
                    // Enabled only for an address that isValidEmail accepts, so no code is
                    // requested for an empty or malformed one.
                    LoginIconButton(
                        containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f),
                        contentColor = MaterialTheme.colorScheme.primary,
                        label = "发送验证码",
                        enable = isValidEmail(email),
                    ) {
                        // LoginEmailCodeSender is handed the code state and the codeSent flag, the
                        // flag that swaps this button for the code input.
                        scope.launch { LoginEmailCodeSender(verifyCodeState, codeSent)() }
                    }
                }
            } else {
                LoginInput(passState, "请输入密码..", KeyboardType.Password, PasswordVisualTransformation())
            }
            Spacer(modifier = Modifier.height(Layout.padding.small))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // Flipping byCode keeps both passState and codeState, so text typed in either mode
                // is still there on switching back.
                LoginTextAction(if (byCode.value) "密码登录" else "验证码登录") {
                    byCode.value = !byCode.value
                }
                // The forgot-password link is offered only in password mode.
                if (!byCode.value) {
                    LoginTextAction("忘记密码?") {
                        scope.launch { ForgotPasswordDialogLambda(viewModel)() }
                    }
                }
            }
            Spacer(modifier = Modifier.height(Layout.padding.xLarge))
            LoginIconButton(label = "登录", enable = canLogin) {
                // Clearing focus first hides the keyboard before the agreement sheet may appear.
                focusManager.clearFocus(true)
                scope.launch {
                    // Waits for the agreement answer; a refusal ends here without calling the view
                    // model.
                    if (!agreeState.requestAgree()) return@launch
                    // byCode and the field texts are read after the agreement, so they hold what
                    // is current when the user agrees; email was fixed when this click lambda was
                    // composed.
                    if (byCode.value) {
                        viewModel.goEmailVerifyCodeLogin(email, codeState.value.text)
                    } else {
                        viewModel.goEmailPassLogin(email, passState.value.text)
                    }
                }
            }
        }
        // navigationBarsPadding keeps the other ways to sign in above the system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Layout.padding.xLarge)
                .navigationBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "其他登录方式",
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
                fontSize = Layout.fontSize.small,
            )
            Spacer(modifier = Modifier.height(Layout.padding.medium))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(Layout.padding.medium)) {
                // Each platform button sets the view model's handle for its platform before
                // calling shareTo with the same platform.
                OtherLoginButton("微信登录", agreeState) {
                    viewModel.setGoWechatLoginHandle()
                    shareTo(AccountPlatform.WeChat)
                }
                OtherLoginButton("QQ登录", agreeState) {
                    viewModel.setGoQQLoginHandle()
                    shareTo(AccountPlatform.QQ)
                }
                // The QR way also waits for agreement first, then only flips the flag that swaps
                // in the QR page.
                OtherLoginButton("扫码登录", agreeState) { byQrCode.value = true }
            }
            Spacer(modifier = Modifier.height(Layout.padding.xLarge))
        }
    }
}

/**
 * One of the other ways to sign in; like every way, it goes on only once the user agrees to the terms.
 */
@Composable
private fun RowScope.OtherLoginButton(label: String, agreeState: LoginAgreeState, onAgreed: () -> Unit) {
    // rememberCoroutineScope cancels a pending agreement wait if the button leaves the
    // composition.
    val scope = rememberCoroutineScope()
    // weight(1f) in the row splits the width evenly among the three buttons.
    Box(modifier = Modifier.weight(1f)) {
        LoginIconButton(
            containerColor = MaterialTheme.colorScheme.background,
            contentColor = MaterialTheme.colorScheme.onBackground,
            label = label,
        ) {
            scope.launch { if (agreeState.requestAgree()) onAgreed() }
        }
    }
}

/**
 * One-line input of the login page with a clear button while it holds text.
 */
@Composable
private fun LoginInput(
    state: MutableState<TextFieldValue>,
    placeholder: String,
    keyboardType: KeyboardType,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(Layout.roundShape.shape)
            .background(MaterialTheme.colorScheme.background)
            .padding(horizontal = Layout.padding.horizontal, vertical = Layout.padding.vertical),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.weight(1f)) {
            // The placeholder overlaps the field in one Box and disappears with the first
            // character.
            if (state.value.text.isEmpty()) {
                Text(
                    text = placeholder,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
                    fontSize = Layout.fontSize.large,
                )
            }
            BasicTextField(
                value = state.value,
                onValueChange = { state.value = it },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                visualTransformation = visualTransformation,
                textStyle = TextStyle(
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = Layout.fontSize.large,
                ),
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // The clear control fades in with the first character and fades out when the text is
        // emptied.
        AnimatedVisibility(
            visible = state.value.text.isNotEmpty(),
            enter = fadeIn(),
            exit = fadeOut(),
            content = ClearInputVisibilityContent(state),
        )
    }
}

/**
 * Text link in the primary colour; the tiny padding after clickable enlarges its tap area beyond
 * the glyphs.
 */
@Composable
private fun LoginTextAction(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier
            .clip(Layout.roundShape.shape)
            .clickable { onClick() }
            .padding(Layout.padding.tiny),
        color = MaterialTheme.colorScheme.primary,
        fontSize = Layout.fontSize.medium,
    )
}
