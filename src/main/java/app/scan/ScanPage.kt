/*
 * Shows a scan screen that displays the latest scanned text and turns a recognized result into a
 * single navigation callback. The view model's scanResultFlow is collected into resultMsg. One
 * effect parses it into the remembered linkTarget, and a second effect reacts to linkTarget by
 * calling onCheckLink or onQrCodeLogin. ScanProviderContent separately wraps content so that text
 * and content colors use the surface color over an optional onBackground fill.
 */
package app.scan

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.Layout
import app.theme.getCurrentColorScheme
import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.page.scan.ScanViewModel
import kotlinx.coroutines.flow.first
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ScanAnimateView() = BoxWithConstraints(Modifier.fillMaxSize()) {
}

@Composable
fun ScanPage(
    onCheckLink: (id: String) -> Unit,
    onQrCodeLogin: (id: String) -> Unit,
    onBack: () -> Unit,
) {
    val scanViewModel = koinViewModel<ScanViewModel>()

    // collectAsState recomposes the page on every new scan result; the same value is both shown in
    // the label and parsed below.
    val resultMsg by scanViewModel.scanResultFlow.collectAsState()

    // Runs once on first composition and clears any result still held in the flow, so an earlier
    // scan is not parsed and routed again.
    LaunchedEffect(Unit) {
        scanViewModel.scanResultFlow.value = null
    }

    val colorScheme = MaterialTheme.colorScheme

    // Latches the first recognized target. Once it is non-null, the check below ignores later
    // results, so linkTarget changes from null at most once and one callback fires per remembered
    // state.
    var linkTarget by remember { mutableStateOf<LinkTarget?>(null) }

    // Keyed on resultMsg, so each new message restarts this block and cancels a run still
    // suspended in first().
    LaunchedEffect(resultMsg) {
        if (linkTarget != null) return@LaunchedEffect
        val message = resultMsg ?: return@LaunchedEffect

        // Check-link ids take priority. A match returns before the login state is read or login
        // parsing is tried.
        val id = scanViewModel.findIdFromString(message)
        if (id != null) {
            linkTarget = LinkTarget.CheckLink(id)
            return@LaunchedEffect
        }
        // Login QR codes are only parsed when the first value of hasUserLoginFlow is true.
        // Otherwise the message stays on screen and nothing is routed.
        if (!scanViewModel.hasUserLoginFlow.first()) return@LaunchedEffect

        val qrId = scanViewModel.findLoginQrCodeId(message)
        if (qrId != null) {
            linkTarget = LinkTarget.LoginQrCode(qrId)
            return@LaunchedEffect
        }
    }

    // Navigation runs in its own effect keyed on linkTarget, so the callback fires when the target
    // changes rather than inside the parsing run.
    LaunchedEffect(linkTarget) {
        when (val value = linkTarget ?: return@LaunchedEffect) {
            is LinkTarget.CheckLink -> onCheckLink(value.id)
            is LinkTarget.LoginQrCode -> onQrCodeLogin(value.id)
        }
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(colorScheme.onBackground.copy(0.1f)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.statusBarsPadding())
        NormalNav(onBack = onBack)

        // weight(1f) gives the scan area all the height left between the nav bar and the bottom
        // caption.
        Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
            ScanAnimateView()
            Column(
                Modifier.fillMaxSize().padding(horizontal = Layout.padding.pageHorizontal),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Pushes the result label down by 20% of the box height.
                Spacer(Modifier.fillMaxHeight(0.2f))
                // The label exists only while a result is present. animateContentSize smooths size
                // changes when the text changes.
                resultMsg?.let {
                    Text(
                        it,
                        modifier = Modifier
                            .clip(Layout.roundShape.label)
                            .background(colorScheme.primary.copy(0.4f))
                            .padding(
                                horizontal = Layout.padding.labelHorizontal,
                                vertical = Layout.padding.labelVertical
                            )
                            .animateContentSize(),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
        Text("扫码登录、获取检查单")
        Spacer(Modifier.height(100.dp))
        Spacer(Modifier.navigationBarsPadding())
    }
}

/**
 * With clearBackground false, the Box draws no background and only the color locals apply.
 */
@Composable
fun ScanProviderContent(clearBackground: Boolean = true, content: @Composable () -> Unit) {
    val colorScheme = getCurrentColorScheme()
    // Text style and content color are both set to surface so that children contrast with the
    // onBackground fill.
    CompositionLocalProvider(
        LocalTextStyle provides LocalTextStyle.current.copy(color = colorScheme.surface),
        LocalContentColor provides colorScheme.surface,
    ) {
        Box(
            if (clearBackground) Modifier.fillMaxSize().background(colorScheme.onBackground)
            else Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    }
}
