/*
 * Shows a screen that asks the user to approve a login for the given qrCodeId. Pressing the
 * confirm button runs viewModel.auth in a coroutine while loadingState drives a loading popup,
 * then calls onBack once it succeeds. The popup is registered in LocalPopupMapState under a fixed
 * key, so it draws outside this layout but reads the same loadingState remembered here. Back and
 * cancel both just call onBack without authorizing.
 */
package login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import app.list.base.CommonLoadingState
import app.resources.Res
import app.resources.icPc
import app.theme.Layout

import com.prileza.check.list.base.MainConfirmButton
import com.prileza.check.list.base.commonLoading
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.page.detail.DetailResetButton
import com.prileza.check.list.page.login.LoginAuthViewModel

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun LoginAuthPage(
    qrCodeId: String,
    onBack: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()

    val popupMapState = LocalPopupMapState.current

    val viewModel = koinViewModel<LoginAuthViewModel>()

    val loadingState = remember { CommonLoadingState() }

    // This runs on every recomposition and overwrites the same key, so the map keeps a single
    // entry for this page.
    popupMapState.composables["login_auth_page_body"] = {
        commonLoading(loadingState)
    }

    // The keys rebuild the lambda when qrCodeId or onBack change, so a tap never authorizes a
    // stale id or returns through an old callback.
    val onAuth: () -> Unit = remember(coroutineScope, viewModel, qrCodeId, onBack) {
        {
            coroutineScope.launch {
                try {
                    loadingState.startLoading("🛸 正在授权..")
                    viewModel.auth(qrCodeId)
                    // onBack is reached only if auth returns without throwing, so a failed attempt
                    // keeps the user on this screen.
                    loadingState.onSuccess("👑 授权成功～", 200)
                    onBack()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A null exception message falls back to the fixed failure text.
                    loadingState.onError(e.message ?: "授权失败！")
                }
            }
        }
    }

    val onLoginOnBack = remember(onBack) { { onBack() } }

    val onLoginOnCancel = remember(onBack) { { onBack() } }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        LoginNav(onBack = onLoginOnBack)
        // weight(1f) against the bottom spacer's 0.2f splits the free height about 83% to 17%,
        // which lifts the centred content above the middle.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = Layout.padding.medium),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is 40% of the column width and square because of aspectRatio(1f).
            Icon(
                painter = painterResource(Res.drawable.icPc),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth(0.4f)
                    .aspectRatio(1f),
                tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.32f),
            )
            Spacer(modifier = Modifier.height(Layout.padding.large))
            Text(
                text = "\uD83D\uDC4B 小小检查单 桌面端登录",
                fontSize = Layout.fontSize.large,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(Layout.padding.medium * 4f))
            MainConfirmButton(text = "授权登录", onConfirm = onAuth)
            Spacer(modifier = Modifier.height(Layout.padding.small))
            DetailResetButton(text = "取消", onClick = onLoginOnCancel)
        }
        // This spacer keeps the content slightly raised.
        Spacer(modifier = Modifier.weight(0.2f))
    }
}
