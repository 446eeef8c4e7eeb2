/*
 * Builds the scrollable membership page in Compose: a user card, a purchase block shown only when
 * order items exist, an ad-reward block shown only for accounts whose isVip is true, a redeem-code
 * field, a benefits table and a notes text. VipPageContent receives every callback, state holder
 * and coroutine scope from its caller and passes them on to helper classes such as
 * VipDefaultSelector, VipItemListContent, VipPurchaseCoroutine and VipClaimContent. Those helpers
 * run the selection, purchase and claim steps. One remembered selection state links the default
 * selector, the item list and the purchase button, so the button is enabled only after something
 * fills that state. Taps launch coroutines on the given scope instead of doing the work inside the
 * click handler.
 */
package app.vip

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import card.ContentCard

import com.prileza.check.list.base.BaseButton
import com.prileza.check.list.base.BaseTextField
import com.prileza.check.list.page.vip.VipViewModel

import app.list.base.CommonConfirmDialogState
import app.list.base.CommonLoadingState
import app.list.base.Platform
import app.list.base.getPlatform

import app.api.AccountInfo
import app.api.VipOrderItem

import header.SectionTitle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlinx.coroutines.Dispatchers

import app.theme.AppTheme

/**
 * Holds no mutable state of its own, since every field is a val. The values that change the page
 * are the State objects and the view model passed in, which Content reads during composition.
 * Every click callback is invoked from inside Content, so the caller decides what each tap leads
 * to.
 */
class VipPageContent(
    private val scrollState: ScrollState,
    private val model: VipViewModel,
    private val scope: CoroutineScope,
    private val onItemSelected: (VipOrderItem) -> Unit,
    private val confirmState: CommonConfirmDialogState,
    private val paymentSheetState: VipSelectPaymentSheetState,
    private val onNotArrivedClick: () -> Unit,
    private val onRestoreClick: () -> Unit,
    private val onMembershipAgreementClick: () -> Unit,
    private val onPrivacyPolicyClick: () -> Unit,
    private val onUserAgreementClick: () -> Unit,
    private val accountInfoState: State<AccountInfo?>,
    private val hasClaimedAdReward: State<Boolean>,
    private val loadingState: CommonLoadingState,
    private val watchAdLauncher: (() -> Unit, (String) -> Unit, () -> Unit) -> Unit,
    private val focusManager: FocusManager,
) {

    /**
     * The Column fills the available size and scrolls with the caller's scrollState. Horizontal
     * page padding comes after verticalScroll in the modifier chain, so it pads the scrolled
     * content, not the scroll viewport.
     */
    @Composable
    fun Content(boxScope: BoxScope) {
        // Create scrolling Column as the main container layer
        Column(
            modifier = Modifier.fillMaxSize()
                .verticalScroll(scrollState)
                .padding(horizontal = AppTheme.padding.page)
        ) {
            Spacer(modifier = Modifier.height(AppTheme.padding.page))
            VipUserCard()

            // 下方组件
            Spacer(modifier = Modifier.height(AppTheme.padding.section))
            // animateContentSize animates the height change when the purchase block below appears
            // or disappears as orderItems switches between empty and non-empty.
            Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
                if (model.orderItems.isNotEmpty()) {
                    // Selection shared by the default selector, the item list and the purchase
                    // flow. Null means no item is chosen and keeps the buy button disabled.
                    // Because it is remembered inside the if, it is dropped when orderItems
                    // becomes empty and starts again at null when items return.
                    val state = remember { mutableStateOf<String?>(null) }
                    //默认选中的item
                    LaunchedEffect(model.orderItems) {
                        // The effect is keyed on model.orderItems, so it is cancelled and rerun
                        // whenever a key that is not equal to the previous one arrives. That lets
                        // the selector pick a default for the new list.
                        VipDefaultSelector(state, model).run()
                    }
                    SectionTitle("会员购买")
                    ContentCard {
                        //会员列表
                        VipItemListContent(model, state).ItemList()
                    }
                    Spacer(modifier = Modifier.height(AppTheme.padding.block))

                    // 会员未到账和恢复购买 - 单独一行
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // 会员未到账
                        Box(modifier = Modifier.weight(1f)) {
                            // The weight(1f) box takes the whole row when the restore button is
                            // absent. On iOS it takes half of the row, less the spacer.
                            BaseButton(
                                text = "会员未到账?",
                                containerColor = MaterialTheme.colorScheme.error.copy(alpha = 0.8f),
                                contentColor = MaterialTheme.colorScheme.surface,
                                onClick = {
                                    scope.launch { VipActionCoroutine(model, onNotArrivedClick).run() }
                                }
                            )
                        }

                        // 恢复购买按钮（仅iOS平台显示）
                        if (getPlatform() == Platform.IOS) {
                            // The spacer and second button are composed only on iOS, so on other
                            // platforms the row holds a single full-width button.
                            Spacer(modifier = Modifier.width(AppTheme.padding.item))
                            Box(modifier = Modifier.weight(1f)) {
                                BaseButton(
                                    text = "恢复购买",
                                    containerColor = MaterialTheme.colorScheme.primary,
                                    contentColor = MaterialTheme.colorScheme.surface,
                                    onClick = {
                                        onRestoreClick.invoke()
                                    }
                                )
                            }
                        }
                    }

                    // 购买会员按钮 - 单独一行
                    Spacer(modifier = Modifier.height(AppTheme.padding.item))
                    // Enabled only while state.value is non-null. The purchase coroutine receives
                    // the same state object, so it reads whichever item is selected when it runs.
                    BaseButton(
                        text = "购买会员",
                        enabled = state.value != null,
                        onClick = {
                            scope.launch {
                                VipPurchaseCoroutine(confirmState, paymentSheetState, model, onItemSelected, state).run()
                            }
                        }
                    )

                    // 协议标签 - 单独一行
                    Spacer(modifier = Modifier.height(AppTheme.padding.block))
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                        // These local functions shadow material3's Text and Divider inside this
                        // Row, which is why their bodies call material3.Text by its full name.
                        @Composable
                        fun Divider(color: Color, fontSize: TextUnit) {
                            androidx.compose.material3.Text(text = " | ", color = color, fontSize = fontSize)
                        }

                        // Underlined text that reacts to taps
                        @Composable
                        fun Text(color: Color, fontSize: TextUnit, text: String, onClick: () -> Unit) {
                            androidx.compose.material3.Text(
                                text = text,
                                modifier = Modifier.pointerInput(Unit) {
                                    // pointerInput is keyed on Unit, so the tap detector is set up
                                    // once and keeps calling the onClick captured on the first
                                    // composition.
                                    detectTapGestures(onTap = { onClick() })
                                },
                                color = color,
                                fontSize = fontSize,
                                textDecoration = TextDecoration.Underline,
                            )
                        }

                        val fontSize = AppTheme.fontSize.small
                        // One color and one size are computed once and shared by all three links
                        // and both separators, so they render alike.
                        val color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
                        Text(color, fontSize, "会员服务协议", onClick = { onMembershipAgreementClick() })
                        Divider(color, fontSize)
                        Text(color, fontSize, "隐私政策", onClick = { onPrivacyPolicyClick() })
                        Divider(color, fontSize)
                        Text(color, fontSize, "用户协议", onClick = { onUserAgreementClick() })
                    }
                    // This trailing spacer sits inside the if, so an empty order list leaves no
                    // gap before the next block.
                    Spacer(modifier = Modifier.height(AppTheme.padding.section))
                }
            }

            //广告激励领取
            Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
                val accountInfo = accountInfoState.value
                // isVip == true excludes both false and null, so this block stays hidden until
                // account info has loaded with a true flag.
                if (accountInfo != null && accountInfo.isVip == true) {
                    SectionTitle("会员试用")
                    ContentCard {
                        VipTipText.Content()
                    }
                    Spacer(modifier = Modifier.height(AppTheme.padding.block))

                    // 根据账户信息和广告领取状态显示不同的按钮
                    val buttonText = if (accountInfoState.value?.dailyAdLimitReached == false && hasClaimedAdReward.value) "观看广告" else if (hasClaimedAdReward.value) "观看广告再领1.5天会员"
                    else "观看广告领取1天会员"

                    // The label is picked in order. If dailyAdLimitReached is exactly false and a
                    // reward was claimed, the plain watch-ad label is used. Otherwise a claimed
                    // reward gives the 1.5-day label, and no claim gives the 1-day label. For
                    // example, a claimed reward with a null limit flag falls through to the
                    // 1.5-day label. The button itself is always enabled.
                    BaseButton(
                        text = buttonText,
                        enabled = true,
                        onClick = {
                            scope.launch(Dispatchers.IO) {
                                // The ad flow runs on Dispatchers.IO. refreshVip is a separate coroutine
                                // started on the same tap, so it does not wait for the ad to
                                // finish.
                                loadVip(scope, loadingState, watchAdLauncher, model, confirmState)
                            }
                            scope.launch { refreshVip(model) }
                        }
                    )

                    Spacer(modifier = Modifier.height(AppTheme.padding.section))
                }
            }

            //会员领取
            SectionTitle("会员领取")
            // 兑换码输入框
            val state1 = remember { mutableStateOf(TextFieldValue("")) }
            // Each edit is uppercased, trimmed, and rebuilt with the cursor at the
            // end. Any cursor position or selection the user set is replaced.
            VipClaimContent(scope, focusManager, loadingState, model, confirmState, state1).ClaimSection {
            // For example, typing " ab12" yields "AB12" with the cursor at index 4. A space typed
            // at either end is removed at once, so the stored code never starts or ends with
            // whitespace.
            BaseTextField(
                value = state1.value,
                onValueChange = {
                    // 将输入转换为大写
                    val code = it.text.uppercase().trim()
                    // 更新TextFieldValue
                    state1.value = TextFieldValue(code, TextRange(code.length))
                },
                shape = AppTheme.roundShape.medium,
                placeholder = "请输入兑换码..",
            )
            }
            Spacer(modifier = Modifier.height(AppTheme.padding.section))

            //会员权益
            SectionTitle("会员权益")
            // The static sections below take no arguments from this page. VipCompareTable and
            // VipIntroText are referenced as objects with a Content composable.
            ContentCard {
                VipCompareTable.Content()
            }
            Spacer(modifier = Modifier.height(AppTheme.padding.section))

            //会员须知
            SectionTitle("会员须知")
            ContentCard {
                VipIntroText.Content()
            }

            // 添加额外的底部空间，确保导航栏有足够的空间
            Spacer(modifier = Modifier.height(80.dp))
            // navigationBarsPadding on an empty Spacer gives it a height equal to the system
            // navigation bar inset. That inset is added on top of the fixed 80.dp, so the last
            // section can scroll clear of the bar.
            Spacer(modifier = Modifier.navigationBarsPadding())
        }
    }

}
