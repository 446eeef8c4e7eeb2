/*
 * Builds the general settings screen as one scrolling column of titled cards: checklist options,
 * to-do items, feature entries, data sync, theme color and dark mode. Each card's body comes from
 * a small content class that receives the shared GeneralViewModel and the composition's coroutine
 * scope. The dialogs and the task priority sheet are not drawn inline. They are written into the
 * shared popup map, and the cards reach them only through shared state objects.
 */
package app.general.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.setting.SettingFloatCard
import app.setting.SettingItemRow
import app.theme.Layout
import app.theme.LocalGoVip
import app.theme.LocalLoginAction
import app.list.base.SetTextState
import com.prileza.check.list.base.CommonScrollPage
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.commonConfirmDialogState
import com.prileza.check.list.base.commonSetTextDialog
import com.prileza.check.list.page.general.GeneralViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun GeneralPage(
    onTabConfig: () -> Unit,
    onColorConfig: () -> Unit,
    onExtraConfig: (() -> Unit)? = null,
    onBack: () -> Unit,
    onScaleConfig: (() -> Unit)? = null,
    onLocaleConfig: (() -> Unit)? = null,
) {
    // Tied to this composition, so coroutines launched by the cards are cancelled when the page
    // leaves composition.
    val scope = rememberCoroutineScope()
    // Resolved through Koin, so the same view model instance outlives recompositions and is shared
    // by every card below.
    val viewModel: GeneralViewModel = koinViewModel()
    val popupMapState = LocalPopupMapState.current
    // The view model owns the confirm dialog state, so SyncSectionContent and the popup's confirm
    // dialog act on one object.
    val confirmState = viewModel.confirmState
    // One remembered instance is shared by TaskPriorityConfigSheet and commonSetTextDialog, so the
    // sheet can drive the text dialog.
    val setTextState = remember { SetTextState() }
    // The sheet's visibility flag; the popup reads it, AliasButtonContent receives it, and
    // dismissing the sheet resets it to false.
    val showTaskPrioritySheet = remember { mutableStateOf(false) }
    val goVipAction = LocalGoVip.current
    val loginAction = LocalLoginAction.current

    // Rewritten on every recomposition under the fixed key general_popup, so the popup host draws
    // the latest lambdas and state for this page.
    popupMapState.composables["general_popup"] = {
        commonConfirmDialogState(confirmState)
        TaskPriorityConfigSheet(
            setTextState = setTextState,
            visible = showTaskPrioritySheet.value,
            onDismissRequest = { showTaskPrioritySheet.value = false }
        )
        commonSetTextDialog(state = setTextState)
    }

    // The same scroll state goes to CommonScrollPage and to the Column's verticalScroll, so both
    // track one scroll position.
    val scrollState = rememberScrollState()

    CommonScrollPage(
        scrollState = scrollState,
        title = "通用设置",
        onBack = onBack,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(horizontal = Layout.padding.large, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(Modifier.height(Layout.padding.large))

            // —— 检查单 ——
            SettingTitle(label = "检查单设置")
            SettingFloatCard { GeneralPageBody(viewModel = viewModel, scope = scope).renderPageBody() }
            Spacer(Modifier.height(Layout.padding.small))

            // —— 待办管理 ——
            SettingTitle(label = "待办项设置")
            SettingFloatCard {
                AliasButtonContent(state = showTaskPrioritySheet).content()
            }
            Spacer(Modifier.height(Layout.padding.small))

            // —— 导航配置 ——
            SettingTitle(label = "功能设置")
            SettingFloatCard {
                NavBarSettingsContent(onClick = onTabConfig).content()
                // The scale and language rows appear only when their callbacks are non-null.
                onScaleConfig?.let { SettingItemRow(title = "页面缩放", onClick = it) }
                onLocaleConfig?.let { SettingItemRow(title = "语言设置", onClick = it) }
            }
            Spacer(Modifier.height(Layout.padding.small))

            // —— 数据管理 ——
            SettingTitle(label = "数据管理")
            SettingFloatCard {
                SyncSectionContent(
                    model = viewModel,
                    scope = scope,
                    confirmState = confirmState,
                    onLogin = loginAction,
                    onUploadInfo = goVipAction,
                    onClearData = onExtraConfig,
                ).SyncSection()
            }
            Spacer(Modifier.height(Layout.padding.small))

            // —— 主题配置 ——
            SettingTitle(label = "主题颜色")
            SettingFloatCard {
                ColorConfigContent(onClick = onColorConfig).ColorConfigButton()
            }
            Spacer(Modifier.height(Layout.padding.small))
            SettingTitle(label = "深色模式")
            SettingFloatCard {
                ThemeOptionsContent(
                    model = viewModel,
                    scope = scope,
                ).renderOptions()
            }

            Spacer(Modifier.height(Layout.padding.small))
            // Adds the navigation bar inset at the bottom so the last card can scroll clear of the
            // system bar.
            Spacer(Modifier.navigationBarsPadding())
        }
    }
}

/** 设置分组标题 */
@Composable
fun SettingTitle(label: String) {
    // Indented by the large padding to line up with the cards, and drawn at 60% alpha of
    // onBackground so it reads as secondary text.
    Text(
        text = label,
        modifier = Modifier.padding(
            start = Layout.padding.large,
            top = 0.dp,
            end = 0.dp,
            bottom = Layout.padding.medium,
        ),
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        fontSize = Layout.fontSize.body,
    )
}
