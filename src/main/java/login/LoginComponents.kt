/*
 * Builds the shared pieces of the login pages, the most involved being the verification-code
 * input. That input reads the send time from VerifyCodeState.resultState and counts down from it
 * in a launched effect that writes resendLabel. It treats the resend button as enabled exactly
 * while that label equals resendText, and a tap runs the resend action in the composable's
 * coroutine scope. The state object is created once per composition by rememberVerifyCodeState and
 * passed in, so the countdown outlives recompositions of the input.
 */
package login

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.resources.Res
import app.resources.icCommonBack
import app.resources.icEditClear
import app.theme.Layout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import org.jetbrains.compose.resources.painterResource

/**
 * Seconds a sent code must wait before another can be requested.
 */
private const val RESEND_SECONDS = 60

/**
 * Back row at the top of the login pages, below the status bar.
 */
@Composable
fun LoginNav(onBack: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = Layout.padding.horizontal, vertical = Layout.padding.vertical),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 4 dp padding comes after clickable, so the whole 32 dp circle takes taps while the
        // icon is drawn smaller inside it.
        Icon(
            painter = painterResource(Res.drawable.icCommonBack),
            contentDescription = "返回",
            modifier = Modifier
                .size(32.dp)
                .clip(Layout.roundShape.shape)
                .clickable { onBack() }
                .padding(4.dp),
            tint = MaterialTheme.colorScheme.onBackground,
        )
    }
}

/**
 * Full-width button of the login pages; a disabled one is drawn faded and ignores taps.
 */
@Composable
fun LoginIconButton(
    containerColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = MaterialTheme.colorScheme.surface,
    label: String,
    enable: Boolean = true,
    onClick: () -> Unit,
) {
    // clickable(enabled = enable) is what makes a disabled button ignore taps; the 0.4 alpha only
    // changes how it looks.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(Layout.roundShape.shape)
            .background(if (enable) containerColor else containerColor.copy(alpha = 0.4f))
            .clickable(enabled = enable) { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(text = label, color = contentColor, fontSize = Layout.fontSize.large)
    }
}

/**
 * The small clear button shown at the end of an input that has text.
 */
@Composable
fun LoginClearText(onClick: () -> Unit) {
    Icon(
        painter = painterResource(Res.drawable.icEditClear),
        contentDescription = "清除",
        modifier = Modifier
            .size(20.dp)
            .clip(Layout.roundShape.shape)
            .clickable { onClick() },
        tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
    )
}

/**
 * Fixed 32 dp spinner in the primary colour at 60% alpha; with no progress value it keeps turning
 * until removed.
 */
@Composable
fun LoadingIcon() {
    CircularProgressIndicator(
        modifier = Modifier.size(32.dp),
        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.6f),
    )
}

/**
 * Keeps one VerifyCodeState for the composition; onEmail is the request that sends the code.
 */
@Composable
fun rememberVerifyCodeState(onEmail: suspend () -> Unit): VerifyCodeState =
    remember { VerifyCodeState(onEmail) }

/**
 * Six-digit code input with a resend button. After a code is sent the button counts the
 * seconds down and only offers a new code once the count is over.
 */
@Composable
fun LoginVerifyCodeInput(
    verifyCodeState: VerifyCodeState,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Reading the send time here makes the input recompose, and the effect below restart, each
    // time a new code is sent.
    val sentAt = verifyCodeState.resultState.value
    // Keyed on the send time: a new send cancels the running countdown and starts one from the new
    // time; null means nothing has been sent, so the label is left alone.
    LaunchedEffect(sentAt) {
        if (sentAt == null) return@LaunchedEffect
        while (true) {
            // Counts from the send time rather than by ticks, so late ticks do not stretch the
            // wait: a code sent 12.4 s ago gives 60 − 12 = 48 and shows "48s".
            val left = RESEND_SECONDS - (Clock.System.now() - sentAt).inWholeSeconds
            if (left <= 0) break
            verifyCodeState.resendLabel.value = "${left}s"
            delay(1000)
        }
        // Putting resendText back is what re-enables the resend button, since canResend compares
        // against it.
        verifyCodeState.resendLabel.value = verifyCodeState.resendText
    }
    val label = verifyCodeState.resendLabel.value
    // Any label other than resendText, such as "37s", means the countdown is running, and the
    // button is dimmed and inert.
    val canResend = label == verifyCodeState.resendText
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(Layout.roundShape.shape)
            .background(MaterialTheme.colorScheme.background)
            .padding(horizontal = Layout.padding.horizontal, vertical = Layout.padding.vertical),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.weight(1f)) {
            // The placeholder sits in the same Box under the field and shows only while the input
            // is empty.
            if (value.text.isEmpty()) {
                Text(
                    text = "请输入验证码..",
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
                    fontSize = Layout.fontSize.large,
                )
            }
            BasicTextField(
                value = value,
                onValueChange = { onValueChange(it.copy(text = it.text.filter(Char::isDigit).take(6))) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                textStyle = TextStyle(
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = Layout.fontSize.large,
                ),
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        Spacer(modifier = Modifier.width(Layout.padding.horizontal))
        Text(
            text = label,
            color = MaterialTheme.colorScheme.primary.copy(alpha = if (canResend) 1f else 0.5f),
            fontSize = Layout.fontSize.medium,
            modifier = Modifier.clickable(enabled = canResend) {
                scope.launch {
                    try {
                        // A failing resend is printed here rather than thrown out of the launched
                        // coroutine.
                        VerifyCodeInputLambda(verifyCodeState)()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            },
        )
    }
}
