/*
 * Builds the membership screen, its plan and benefit rows, a payment-method action sheet and a
 * user card, all in Compose. VipPage resolves VipViewModel through Koin, collects its account-info
 * and membership flows, and passes them with the callbacks into VipPageContent inside a
 * pull-to-refresh box. The loading overlay, confirm dialog and payment sheet are registered in a
 * shared popup map rather than drawn inline. The sheet reports the user's choice only by writing a
 * PaymentSelection into VipSelectPaymentSheetState.pendingRequest. VipUserCard resolves the view
 * model on its own and reads the same two flows.
 */
package app.vip

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.BasePullToRefreshBox
import com.prileza.check.list.base.CommonCheckBox
import com.prileza.check.list.base.CommonScrollPage
import com.prileza.check.list.base.AvatarRound
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.UserIdRow
import com.prileza.check.list.base.commonConfirmDialogState
import com.prileza.check.list.base.commonLoading
import com.prileza.check.list.base.flatActionSheet
import com.prileza.check.list.page.vip.VipViewModel
import app.api.VipOrderItem
import app.theme.Layout
import app.theme.LocalGoContact
import app.util.formatDate
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun VipPage(
    onLoadAds: (onSuccess: () -> Unit, onFail: (String) -> Unit, onClose: () -> Unit) -> Unit,
    onPurchase: (VipOrderItem) -> Unit,
    onRestore: () -> Unit,
    onPremium: () -> Unit,
    onPolicy: () -> Unit,
    onContract: () -> Unit,
    onBack: () -> Unit,
) {
    // The scope is tied to this composition, so refresh coroutines started from onRefresh are
    // cancelled when VipPage leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val vipViewModel = koinViewModel<VipViewModel>()
    val loadingState = vipViewModel.loadingState
    val messageState = vipViewModel.confirmState
    // Collection starts at null, so every reader must handle the period before the first account
    // info arrives.
    val infoMapState = vipViewModel.accountInfoFlow.collectAsState(null)
    // Starts at false, so member-only UI stays hidden until the flow emits true.
    val isMember = vipViewModel.isMemberFlow.collectAsState(false)
    // Remembered so that the sheet's visibility and pending selection survive recomposition; the
    // same instance is shared by the popup and the page content.
    val selectPaySheetState = remember { VipSelectPaymentSheetState() }
    val goContact = LocalGoContact.current
    val popupMap = LocalPopupMapState.current
    // Runs on every recomposition and assigns under the same fixed key, so the page keeps a single
    // popup entry holding the loading overlay, the confirm dialog and the payment sheet.
    popupMap.composables["vip_page_body"] = {
        commonLoading(loadingState)
        commonConfirmDialogState(messageState)
        VipSelectPaymentActionSheet(selectPaySheetState)
    }
    // Keyed on the current account info, so each new value cancels the previous effect, including
    // its IO child, and starts a fresh VipAutoRefresh run with the latest state.
    LaunchedEffect(infoMapState.value) {
        // Runs on Dispatchers.IO, not in the effect's own dispatcher.
        launch(Dispatchers.IO) { VipAutoRefresh(infoMapState, vipViewModel).run() }
    }
    val scrollState = rememberScrollState()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // The Unit key keeps this detector from restarting on recomposition; a tap that no
                // child consumes clears focus with force set to true, which hides any open text
                // input.
                detectTapGestures(onTap = { focusManager.clearFocus(true) })
            },
        contentAlignment = Alignment.TopStart
    ) {
        CommonScrollPage(scrollState, "我的会员", onBack) {
            // Remembered inside the scroll page's content; VipRefreshTask receives it and the box
            // reads it as its enabled flag.
            val refreshingState = remember { mutableStateOf(false) }
            BasePullToRefreshBox(
                modifier = Modifier.fillMaxSize(),
                enabled = refreshingState.value,
                onRefresh = {
                    coroutineScope.launch {
                        VipRefreshTask(
                            refreshingState,
                            vipViewModel
                        ).run()
                    }
                }
            ) {
                // Receives the box's own scope through Content(this), so the content can use that
                // scope's modifiers.
                VipPageContent(
                    scrollState,
                    vipViewModel,
                    coroutineScope,
                    onPurchase,
                    messageState,
                    selectPaySheetState,
                    goContact,
                    onRestore,
                    onPremium,
                    onPolicy,
                    onContract,
                    infoMapState,
                    isMember,
                    loadingState,
                    onLoadAds,
                    focusManager
                ).Content(this)
            }
        }
    }
}

/**
 * Draws one selectable plan row; the caller owns the selection and passes it in as selected.
 */
@Composable
fun VipPurchaseItem(
    title: String,
    desc: String,
    price: Int?,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The whole row and the checkbox call the same onClick, so a tap anywhere on the row or on the
    // box selects the plan.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(
                horizontal = Layout.padding.horizontal,
                vertical = Layout.padding.vertical
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        CommonCheckBox(
            checked = selected,
            onClick = onClick
        )
        Spacer(modifier = Modifier.width(Layout.padding.horizontal))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                fontSize = Layout.fontSize.title,
            )
            Text(
                text = desc,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                fontSize = Layout.fontSize.desc
            )
        }
        // The weighted spacer takes the leftover width and pushes the price to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        // The price is treated as an integer count of hundredths and divided with integer
        // division, so 600 shows as ¥6; a null price shows as ¥??.
        Text(
            text = "¥${price?.div(100) ?: "??"}",
            fontSize = Layout.fontSize.large,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * A display-only benefit row with no click handling: an icon in a circle, then a title and a
 * dimmed description.
 */
@Composable
fun VipRightItem(
    title: String,
    desc: String,
    icon: DrawableResource
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = Layout.padding.horizontal,
                vertical = Layout.padding.vertical
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.background),
            contentAlignment = Alignment.Center,
        ) {
            // contentDescription is null, so accessibility services treat the icon as decorative;
            // the title text carries the meaning.
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
        Spacer(modifier = Modifier.width(Layout.padding.horizontal))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                fontSize = Layout.fontSize.title,
            )
            Text(
                text = desc,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                fontSize = Layout.fontSize.desc
            )
        }
    }
}

/**
 * The sheet only records what the user did and never changes sheetVisible itself; hiding it
 * depends on whoever reads pendingRequest.
 */
@Composable
fun VipSelectPaymentActionSheet(
    state: VipSelectPaymentSheetState
) {
    val sheetVisible = state.sheetVisible
    // Visibility comes entirely from state.sheetVisible, read here so that a change to it
    // recomposes the sheet.
    flatActionSheet(
        visible = sheetVisible.value,
        onDismissRequest = {
            state.pendingRequest.value = PaymentSelection(null)
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = Layout.roundShape.radius,
                        topEnd = Layout.roundShape.radius,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp,
                    )
                )
                .background(MaterialTheme.colorScheme.background)
                .padding(top = Layout.padding.vertical),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Spacer(modifier = Modifier.height(Layout.padding.horizontal))
            Text(
                text = "请选择支付方式",
                fontSize = Layout.fontSize.large
            )
            Spacer(modifier = Modifier.height(Layout.padding.spacing))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Layout.padding.horizontal),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // One clickable row is drawn for each entry returned by PaymentMethod.all(), in
                // that order, using its icon, tint and label.
                PaymentMethod.all().forEach { payment ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(Layout.roundShape.shape)
                            .background(MaterialTheme.colorScheme.surface)
                            .clickable {
                                // A new PaymentSelection is written on every tap, including a
                                // repeated tap on the same method.
                                state.pendingRequest.value = PaymentSelection(payment)
                            }
                            .padding(Layout.padding.horizontal),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        Icon(
                            painter = painterResource(payment.icon),
                            contentDescription = null,
                            modifier = Modifier.size(36.dp),
                            tint = payment.tint
                        )
                        Spacer(modifier = Modifier.width(Layout.padding.horizontal))
                        Text(
                            text = payment.label,
                            fontSize = Layout.fontSize.large
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(40.dp))
            // Pads by the height of the system navigation bar so that, together with the 40dp gap,
            // the last method row stays above it.
            Spacer(modifier = Modifier.navigationBarsPadding())
        }
    }
}

@Composable
fun VipUserCard() {
    // Resolved separately from VipPage; koinViewModel looks it up in the current
    // ViewModelStoreOwner, so under the same owner this is the page's instance.
    val vipViewModel = koinViewModel<VipViewModel>()
    val infoMapState = vipViewModel.accountInfoFlow.collectAsState(null)
    val isMember = vipViewModel.isMemberFlow.collectAsState(false)
    // The nickname stays null until account info arrives, and the fallback text is shown until
    // then.
    val nickname = infoMapState.value?.nickName
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        AvatarRound(
            68.dp,
            MaterialTheme.colorScheme.background,
        )
        Spacer(modifier = Modifier.width(Layout.padding.vertical))
        // animateContentSize smooths the height change when the ID row or the expiry line appears
        // after the data loads.
        Column(
            modifier = Modifier
                .weight(1f)
                .animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = nickname ?: "无名之辈",
                modifier = Modifier.padding(start = Layout.padding.start),
                fontSize = Layout.fontSize.large
            )
            Spacer(modifier = Modifier.height(Layout.padding.gap))
            // The ID row appears only when userNumber is present and not empty.
            infoMapState.value?.userNumber?.takeIf { it.isNotEmpty() }?.let {
                UserIdRow(
                    userNumber = it
                )
            }
            val expireTime = infoMapState.value?.vipExpiry
            // The expiry line needs both a non-null vipExpiry and a true membership flag, so an
            // expiry date stored for a lapsed member is not shown.
            expireTime?.let {
                if (isMember.value) {
                    Text(
                        text = "会员到期时间：${it.formatDate("yyyy年MM月dd日 HH:mm")}",
                        modifier = Modifier.padding(start = Layout.padding.start),
                        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f),
                        fontSize = Layout.fontSize.desc
                    )
                }
            }
        }
    }
}
