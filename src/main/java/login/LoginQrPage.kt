/*
 * Shows a QR-code login screen: it asks LoginQrViewModel for a code id, draws that id as a QR
 * image, and polls the view model for the code's state until a check returns true. The login
 * result arrives separately through userLoginFlow, and the first non-null value sends the user on
 * through onMain. Inside the square card, the view model's qrCodeId and expired states choose what
 * is shown: a spinner or retry icon while there is no usable id, the QR image once there is one,
 * and a tap-to-refresh overlay over it when the code has expired.
 */
package login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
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
import com.prileza.check.list.page.login.LoginQrViewModel
import io.github.alexzhirkevich.qrose.options.QrBrush
import io.github.alexzhirkevich.qrose.options.QrColors
import io.github.alexzhirkevich.qrose.options.solid
import io.github.alexzhirkevich.qrose.rememberQrCodePainter
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel
import app.resources.Res
import app.resources.icRefresh
import app.theme.Layout

@Composable
fun LoginQrPage(
    onMain: () -> Unit,
    onBack: () -> Unit,
) {
    val qrLoginViewModel = koinViewModel<LoginQrViewModel>()

    // collectAsState starts from null, so until the flow emits, the page treats the user as not
    // logged in.
    val userAccountState = qrLoginViewModel.userLoginFlow.collectAsState(null)
    // Keyed on the collected value, so the effect restarts on every change; onMain is called for
    // each non-null value, and a null value does nothing.
    LaunchedEffect(userAccountState.value) {
        if (null != userAccountState.value) onMain()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        LoginNav { onBack() }
        // weight(1f) here and weight(.20f) on the closing spacer split the height left below the
        // nav as 1 : 0.2, so this column gets about 83% of it and its centred content sits a
        // little above the middle.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            val qrCodeIdState = qrLoginViewModel.qrCodeId
            val qrExpiredState = qrLoginViewModel.expired
            // Held only in composition, not in the view model, so it resets to false whenever the
            // page leaves and re-enters composition.
            var fetchError by remember { mutableStateOf(false) }

            // Requests a code only while the id is null. A failure is caught so it cannot escape
            // the effect and sets fetchError; a tap on the retry icon clears it, which re-runs this.
            LaunchedEffect(qrCodeIdState.value, fetchError) {
                if (null == qrCodeIdState.value && !fetchError) {
                    try {
                        qrLoginViewModel.fetchQrCode()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        fetchError = true
                    }
                }
            }

            // Poll the QR code state until the login is confirmed
            LaunchedEffect(qrCodeIdState.value) {
                // Keyed only on the id, so a new id cancels the running loop and starts a fresh
                // one with its own 5000 ms head start. A null or empty id starts no polling. The
                // loop ends only when fetchQrCodeState returns true or the effect is cancelled.
                // Otherwise it checks every 2000 ms, and after an exception it waits 10000 ms
                // before trying again.
                if (null != qrCodeIdState.value && qrCodeIdState.value!!.isNotEmpty()) {
                    delay(5000)
                    while (true) {
                        // Reads the state on every pass rather than capturing it; because the
                        // effect restarts when the id changes, this matches the key the loop
                        // started with.
                        val codeId = qrCodeIdState.value!!
                        try {
                            val res = qrLoginViewModel.fetchQrCodeState(codeId)
                            if (res) break
                            delay(2000)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            delay(10000)
                        }
                    }
                }
            }

            // The card is square and 54% of the column width, so a 400 dp wide column gives a 216
            // dp card.
            Box(
                modifier = Modifier
                    .fillMaxWidth(.54f)
                    .aspectRatio(1f)
                    .clip(Layout.roundShape.card)
                    .background(MaterialTheme.colorScheme.surface),
                contentAlignment = Alignment.Center
            ) {
                // The image and the expired overlay are drawn only for a non-empty id. Box stacks
                // its later children on top, so the overlay covers the image when it is shown.
                if (null != qrCodeIdState.value && qrCodeIdState.value!!.isNotEmpty()) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(Layout.padding.normal),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Image(
                            painter = rememberQrCodePainter(
                                prefixQrCodeId(qrCodeIdState.value!!),
                                colors = QrColors(
                                    QrBrush.solid(
                                        MaterialTheme.colorScheme.onBackground
                                    ),
                                ),
                            ),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                    // The fully qualified call picks the top-level AnimatedVisibility. The
                    // unqualified name would resolve to the ColumnScope extension through the
                    // enclosing Column's implicit receiver.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = qrExpiredState.value,
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(
                                    MaterialTheme.colorScheme.surface.copy(0.92f)
                                )
                                .clickable {
                                    // The whole overlay is the tap target, and each tap calls
                                    // refreshQrCode; nothing here stops repeated taps while a
                                    // refresh is running.
                                    qrLoginViewModel.refreshQrCode()
                                },
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center,
                        ) {
                            Icon(
                                painter = painterResource(Res.drawable.icRefresh),
                                contentDescription = null,
                                modifier = Modifier.size(40.dp),
                            )
                            Spacer(modifier = Modifier.height(Layout.padding.small))
                            Text("⛔️ 二维码已失效")
                        }
                    }
                }
                // The condition is the exact negation of the image branch above, so exactly one of
                // the two is shown at any time.
                androidx.compose.animation.AnimatedVisibility(
                    visible = null == qrCodeIdState.value || qrCodeIdState.value!!.isEmpty(),
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                MaterialTheme.colorScheme.surface.copy(0.92f)
                            ),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center,
                    ) {
                        // Only the 40 dp icon is clickable here, whereas on the expired overlay
                        // the whole surface responds to taps.
                        if (fetchError) {
                            Icon(
                                painter = painterResource(Res.drawable.icRefresh),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(40.dp)
                                    .clickable { fetchError = false },
                            )
                        } else {
                            LoadingIcon()
                        }
                    }
                }
            }
            // The gap between the card and the hint is four normal paddings.
            Spacer(modifier = Modifier.height(Layout.padding.normal * 4))
            Text(
                "👋 请使用「小小检查单」手机端扫码登录～",
                modifier = Modifier.fillMaxWidth(0.8f),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f),
                fontSize = Layout.fontSize.normal,
                textAlign = TextAlign.Center,
            )
        }
        // This spacer's weight is what pushes the centred block upward, as worked out at the inner
        // column.
        Spacer(modifier = Modifier.weight(.20f))
    }
}
