/*
 * Builds the settings screen for one checklist widget, whose id is passed in. On open it watches
 * the checklist id stored for that widget, loads the folders and looks up the matching checklist
 * so its title can be shown. Choosing a checklist opens a popup sheet that is registered in the
 * shared popup map on every recomposition. The chosen id is saved under this widget's id. The
 * opacity setter and the button-side setter take no widget id. After each save the page calls
 * refreshWidgets, so the widgets redraw with the new values.
 */
package app.check.glance

import android.content.Context
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.getCheckEmojiTitle
import com.prileza.check.list.page.alarm.SelectCheckActionSheet
import com.prileza.check.list.widget.base.WidgetUpdater
import app.alarm.ui.SelectCheckActionSheetState
import app.general.page.SettingTitle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.list.base.logInfo
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.koin.compose.koinInject
import app.check.widget.checkBtnAlignLeft
import app.check.widget.checkGlanceAlpha
import app.check.widget.observeCheckId
import app.check.widget.setCheckBtnAlignLeft
import app.check.widget.setCheckGlanceAlpha
import app.check.widget.setCheckId
import app.resources.Res
import app.resources.checkGlanceAlignLeft
import app.resources.checkGlanceAlignRight
import app.setting.SettingFloatCard
import app.setting.SettingItemRow
import app.theme.Layout
import app.check.CheckUseCase

/**
 * 检查单小组件设置页面
 */
@Composable
fun CheckGlanceSettingPage(id: Int, onBack: () -> Unit) {
    // Coroutines launched by the click and slider handlers run in this scope, so they are
    // cancelled when the page leaves composition.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // 获取当前数据
    val nowCheckId by observeCheckId(id).collectAsState(null)
    // 领域层实例
    val checkUseCase: CheckUseCase = koinInject()
    // 已确定的检查单信息
    val selectCheck = remember { mutableStateOf<CheckEntity?>(null) }
    // 选择检查单状态
    val selectState = remember { SelectCheckActionSheetState { checkUseCase.folderList } }
    // 选择检查单
    LocalPopupMapState.current.composables["glance_setting_sheet"] = { SelectCheckActionSheet(selectState) }
    // Keyed on nowCheckId, this restarts whenever the observed id changes. The first run sees the
    // null start value from collectAsState, so it only loads folders.
    LaunchedEffect(nowCheckId) {
        logInfo("checkId -> $nowCheckId")
        // The checklists and their folders, which the lookup below and the sheet read.
        checkUseCase.loadFolders()
        // While the id is null, selectCheck keeps its last value, which starts as null and renders
        // as "未选择".
        if (nowCheckId != null)
            // The `!!` is needed because a delegated `by` property cannot be smart-cast after the
            // null check.
            selectCheck.value = checkUseCase.findCheckEntity(nowCheckId!!)
    }
    Column(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Spacer(modifier = Modifier.statusBarsPadding())
        NormalNav(title = "检查单小组件", onBack = onBack)
        // weight(1f) gives this column the height left under the nav bar, and verticalScroll needs
        // that bounded height.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Layout.padding.normal),
        ) {
            Spacer(modifier = Modifier.height(Layout.padding.normal))
            SettingTitle("检查单设置")
            SettingFloatCard {
                SettingItemRow(
                    title = "选择检查单",
                    trailing = { RenderTitle(selectCheck) },
                    onClick = {
                        scope.launch {
                            // 等待选择检查单，未选择时不做处理
                            val checkEntity = selectState.getCheckList(nowCheckId) ?: return@launch
                            // This saves the pick for this widget only. The title changes if the
                            // observed id flow emits the new value, which reruns the lookup above.
                            setCheckId(id, checkEntity.id)
                            refreshWidgets(context)
                        }
                    },
                )
            }
            Spacer(modifier = Modifier.height(Layout.padding.normal))
            SettingTitle("通用设置")
            SettingFloatCard {
                SettingItemRow(
                    title = "不透明度",
                    showArrow = false,
                    trailing = { OpacitySliderContent(scope, context) },
                )
                OnePixelLine()
                SettingItemRow(
                    title = "检查按钮位置",
                    showArrow = false,
                    below = { ChoiceRowContent(scope, context) },
                )
            }
        }
    }
}

/**
 * updateAll is given only the context and no widget id.
 */
private suspend fun refreshWidgets(context: Context) {
    WidgetUpdater.check.updateAll(context)
}

/**
 * 渲染标题
 */
@Composable
private fun RenderTitle(checkEntity: MutableState<CheckEntity?>) {
    // A stored title is passed through getCheckEmojiTitle. With no entity or a null title, the
    // fallback text is shown.
    val title = checkEntity.value?.title?.let { getCheckEmojiTitle(it) } ?: "未选择"
    // Drawn at 60% of the onBackground alpha so the value reads as secondary to the row title.
    Text(title, color = MaterialTheme.colorScheme.onBackground.copy(0.6f), maxLines = 1)
}

/**
 * Only changes local UI state; nothing is saved until the drag ends.
 */
private fun setOpacityState(nowOpacity: MutableState<Float>, f: Float) {
    nowOpacity.value = f
}

@Composable
private fun OpacitySliderContent(scope: CoroutineScope, context: Context) {
    // 不透明度以百分比显示，默认 100%
    val nowOpacity = remember {
        // runBlocking waits on the first composition until the stored alpha emits once, and
        // remember keeps it from rerunning. The stored value is a 0..1 fraction shown as a
        // percent: 0.35 becomes 35, and null becomes 100.
        mutableStateOf(runBlocking { checkGlanceAlpha().first()?.let { it * 100f } ?: 100f })
    }
    // onValueChange runs on every drag step but only moves local state. Saving and the widget
    // refresh happen once per gesture, in onValueChangeFinished.
    Slider(
        nowOpacity.value,
        onValueChange = { setOpacityState(nowOpacity, it) },
        modifier = Modifier.width(120.dp),
        valueRange = 0f..100f,
        onValueChangeFinished = {
            scope.launch {
                // The slider value is converted back to a fraction without rounding: 42.7 is saved
                // as 0.427, while the label shows 42%.
                setCheckGlanceAlpha(nowOpacity.value / 100f)
                refreshWidgets(context)
            }
        },
        colors = SliderDefaults.colors(
            thumbColor = MaterialTheme.colorScheme.primary,
            activeTrackColor = MaterialTheme.colorScheme.primary,
        )
    )
    // The fixed 50dp box and the "tnum" equal-width digits keep the slider from shifting as the
    // label changes between, for example, 9% and 100%.
    Box(modifier = Modifier.width(50.dp), contentAlignment = Alignment.CenterEnd) {
        Text(
            "${nowOpacity.value.toInt()}%",
            fontSize = Layout.fontSize.small,
            style = LocalTextStyle.current.copy(
                fontFeatureSettings = "tnum",
            ),
        )
    }
}


@Composable
private fun RowScope.AlightLeftImage(selected: Boolean, action: () -> Unit, icon: DrawableResource) {
    // An unselected option animates its border to the background color, so only the selected
    // option shows a visible primary outline.
    val alignLeftBorder =
        animateColorAsState(if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.background)
    // weight(1f) makes the two option images split the row's width equally.
    Image(
        painterResource(icon),
        null,
        modifier = Modifier
            .weight(1f)
            .clip(Layout.roundShape.medium)
            .border(1.2.dp, alignLeftBorder.value, Layout.roundShape.medium)
            .clickable { action() },
    )
}

@Composable
private fun ChoiceRowContent(scope: CoroutineScope, context: Context) {
    // The value starts as true until the stored value arrives, so the left option can show as
    // selected briefly.
    val checkBtnAlignLeft = checkBtnAlignLeft().collectAsState(true).value
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier.padding(top = Layout.padding.medium)
    ) {
        // Both calls pass complementary flags, so exactly one image is marked selected. Tapping
        // saves the side and then refreshes the widgets.
        AlightLeftImage(checkBtnAlignLeft, { scope.launch {
            setCheckBtnAlignLeft(true)
            refreshWidgets(context)
        } }, Res.drawable.checkGlanceAlignLeft)
        Spacer(modifier = Modifier.width(Layout.padding.small))
        // Passing the negated flag makes the right image selected exactly when the left one is
        // not.
        AlightLeftImage(!checkBtnAlignLeft, { scope.launch {
            setCheckBtnAlignLeft(false)
            refreshWidgets(context)
        } }, Res.drawable.checkGlanceAlignRight)
    }
}
