/*
 * Renders a home-screen check-list widget with Glance, and holds the preference keys, flows and
 * setters that its settings come from. CheckWidgetContent builds the frame. It places a menu
 * container with a title and drop-down actions, then a lazy column with an optional remark row and
 * one CheckWidgetItemRow per item. Each row puts two tinted circle images, one targeting true and
 * one targeting false, beside the item text, and their side depends on the align-left preference.
 * Tapping a circle runs CheckItemActionCallback with the item's content and the target value.
 * Other helpers resolve a colour for a forced night mode, broadcast a check and temp id, and read
 * the number out of a GlanceId.
 */
package app.check.widget

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.ColorFilter
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.Action
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextDecoration
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import app.glance.base.WidgetCommonBackground
import app.glance.base.WidgetDropItem
import app.glance.base.WidgetMenuContainer
import app.glance.base.withColorAlpha
import app.prefs.CheckWidgetStore
import app.theme.Layout
import com.prileza.check.list.R
import com.prileza.check.list.domain.room.po.CheckTempEntity
import com.prileza.check.list.domain.room.po.SimpleCommitItem
import com.prileza.check.list.domain.room.po.getCheckEmojiTitle
import com.prileza.check.list.widget.check.CheckItemActionCallback
import com.prileza.check.list.widget.check.CheckRefreshActionCallback
import com.prileza.check.list.widget.check.CheckResetActionCallback
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

@Composable
internal fun CheckWidgetContent(
    context: Context,
    appWidgetId: Int,
    formData: CheckWidgetFormData,
    clickAction: Action,
    settingAction: Action,
) {
    // The stored value is read synchronously so the first frame already uses it
    val checkAlignLeft by checkBtnAlignLeft().collectAsState(initial = runBlocking { checkBtnAlignLeft().first() })
    WidgetCommonBackground(context) {
        // The title and the third drop-down entry both use clickAction, so they lead to the same
        // place; the second and fourth entries run callbacks without parameters.
        WidgetMenuContainer(
            widgetId = appWidgetId,
            title = getCheckEmojiTitle(formData.title),
            titleAction = clickAction,
            menuContent = {
                WidgetDropItem("设置", settingAction)
                WidgetDropItem("重置", actionRunCallback<CheckResetActionCallback>())
                WidgetDropItem("备注", clickAction)
                WidgetDropItem("刷新", actionRunCallback<CheckRefreshActionCallback>())
            },
        ) {
            LazyColumn(
                modifier = GlanceModifier
                    .fillMaxSize()
            ) {
                val remark = formData.remark
                // The remark row is added only for a non-null, non-empty remark, so an empty
                // string adds no blank row at the top.
                if (!remark.isNullOrEmpty()) {
                    item {
                        Text(
                            text = formData.remark ?: "",
                            modifier = GlanceModifier
                                .fillMaxWidth()
                                .background(GlanceTheme.colors.background)
                                .clickable(clickAction)
                                .padding(
                                    horizontal = Layout.padding.horizontal,
                                    vertical = Layout.padding.vertical,
                                ),
                            style = TextStyle(
                                color = context.withColorAlpha(
                                    GlanceTheme.colors.onBackground,
                                    0.8f
                                ),
                            )
                        )
                    }
                }
                // A null itemList leaves the column with at most the remark row; otherwise items
                // appear in list order, one lazy item each.
                formData.itemList?.forEach {
                    item {
                        CheckWidgetItemRow(context, checkAlignLeft, it)
                    }
                }
            }
        }
    }
}

/**
 * True on API level 31 (Android 12) and later.
 */
fun isSOrAbove() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

const val GLANCE_ALPHA_KEY = "check_glance_alpha"

const val ALIGN_LEFT_KEY = "check_btn_align_left"

/**
 * An unset key emits null, which maps to true, so the buttons sit on the left until false is
 * stored.
 */
fun checkBtnAlignLeft() = CheckWidgetStore.instance.observeBoolean(ALIGN_LEFT_KEY)
    .map { it ?: true }

/**
 * An unset alpha maps to 1f, i.e. fully opaque.
 */
fun checkGlanceAlpha() = CheckWidgetStore.instance.watchFloat(GLANCE_ALPHA_KEY)
    .map { it ?: 1f }

/**
 * One key per widget instance, e.g. widget 42 gives "glance_42_check_id", so each widget can point
 * at its own check.
 */
fun getCheckIdKey(appWidgetId: Int) = "glance_${appWidgetId}_check_id"

fun observeCheckId(appWidgetId: Int) = CheckWidgetStore.instance.observeString(getCheckIdKey(appWidgetId))

suspend fun setCheckGlanceAlpha(value: Float) = CheckWidgetStore.instance.setFloat(GLANCE_ALPHA_KEY, value)

suspend fun setCheckBtnAlignLeft(value: Boolean) = CheckWidgetStore.instance.putBoolean(ALIGN_LEFT_KEY, value)

suspend fun setCheckId(appWidgetId: Int, value: String) = CheckWidgetStore.instance.putString(getCheckIdKey(appWidgetId), value)

/**
 * checkItemAction fills this key with the item's content and TARGET_KEY with the button's target
 * value.
 */
val CONTENT_KEY = ActionParameters.Key<String>("content")

val TARGET_KEY = ActionParameters.Key<Boolean>("target")

@Composable
fun CheckWidgetItemCircle(
    item: SimpleCommitItem,
    checkBtn: Boolean,
    action: Action,
) {
    // Matching button shows the on/off check drawable; the other shows filled, or outline if
    // unset. E.g. checked=false: the false button shows check_off_dark and the true button
    // blank_btn_filled; checked=null: both show blank_btn_outline.
    val checkedValue = item.checked.value
    Image(
        provider = ImageProvider(
            if (checkedValue == checkBtn) {
                if (checkedValue == true) R.drawable.list_btn_check_on_dark
                else R.drawable.list_btn_check_off_dark
            } else {
                if (item.checked.value == null) R.drawable.blank_btn_outline
                else R.drawable.blank_btn_filled
            }
        ),
        contentDescription = null,
        modifier = GlanceModifier
            .size(18.dp)
            .clickable(
                action,
                R.drawable.blank_btn,
            ),
        colorFilter = ColorFilter.tint(
            if (checkBtn) GlanceTheme.colors.primary
            else GlanceTheme.colors.error,
        ),
    )
}

@Composable
fun CheckWidgetItemRow(
    context: Context,
    checkAlignLeft: Boolean,
    item: SimpleCommitItem,
) {
    Row(
        modifier = GlanceModifier
            .fillMaxWidth()
            .padding(
                horizontal = Layout.padding.horizontal,
                vertical = Layout.padding.vertical,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The two layouts mirror each other (true, false, text versus text, false, true), so the
        // true button always sits on the outer edge.
        if (checkAlignLeft) {
            CheckWidgetItemCircle(
                item = item,
                checkBtn = true,
                action = checkItemAction(item, true),
            )
            // The horizontal gaps reuse the vertical padding value as their width.
            Spacer(GlanceModifier.width(Layout.padding.vertical))
            CheckWidgetItemCircle(
                item = item,
                checkBtn = false,
                action = checkItemAction(item, false),
            )
            Spacer(GlanceModifier.width(Layout.padding.vertical))
            // defaultWeight lets the text take whatever width the buttons and spacers leave.
            CheckWidgetItemRowText(
                modifier = GlanceModifier.defaultWeight(),
                context = context,
                item = item,
            )
        } else {
            CheckWidgetItemRowText(
                modifier = GlanceModifier.defaultWeight(),
                context = context,
                item = item,
            )
            Spacer(GlanceModifier.width(Layout.padding.vertical))
            CheckWidgetItemCircle(
                item = item,
                checkBtn = false,
                action = checkItemAction(item, false),
            )
            Spacer(GlanceModifier.width(Layout.padding.vertical))
            CheckWidgetItemCircle(
                item = item,
                checkBtn = true,
                action = checkItemAction(item, true),
            )
        }
    }
}

/**
 * Each call builds a new action, and the item is identified only by its content string, so two
 * items with the same content carry identical parameters.
 */
private fun checkItemAction(
    formItem: SimpleCommitItem,
    checkBtn: Boolean
) = actionRunCallback<CheckItemActionCallback>(
    actionParametersOf(
        CONTENT_KEY to formItem.content,
        TARGET_KEY to checkBtn,
    )
)

@Composable
fun CheckWidgetItemRowText(
    modifier: GlanceModifier = GlanceModifier,
    context: Context,
    item: SimpleCommitItem,
) {
    val checkedValue = item.checked.value
    var textColor : ColorProvider
    // checked=true gives primary at 40% alpha, false gives error at 40%, and null (unset) gives
    // full-strength onBackground.
    when(checkedValue) {
        true -> textColor = context.withColorAlpha(GlanceTheme.colors.primary, 0.4f)
        false -> textColor = context.withColorAlpha(GlanceTheme.colors.error, 0.4f)
        else -> textColor = GlanceTheme.colors.onBackground
    }
    var textDecoration : TextDecoration? = null
    // Any answered item, true or false, is also struck through; only unset items keep plain text.
    if (item.checked.value != null) {
        textDecoration = TextDecoration.LineThrough
    }
    Text(
        text = item.content,
        modifier = modifier,
        style = TextStyle(
            color = textColor,
            textDecoration = textDecoration,
        )
    )
}

/**
 * Intent action used by sendCheckBroadcast.
 */
val TEMP_ACTION = "com.example.check.list.glance.check.temp"

// Resolves the provider's colour for either the light or the dark night mode
fun ColorProvider.resolveColorForTheme(
    context: Context,
    isDarkMode: Boolean,
): Color {
    // The configuration is copied, so the caller's context keeps its own uiMode. Dark clears the
    // night bits and sets UI_MODE_NIGHT_YES. Light only clears them, leaving
    // UI_MODE_NIGHT_UNDEFINED. E.g. uiMode 0x11 (normal, night no) becomes 0x21 for dark and 0x01
    // for light.
    val newContext = context
        .resources
        .configuration
        .let { Configuration(it) }
        .let { config ->
            config.uiMode = if (isDarkMode) {
                (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_YES
            } else {
                config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()
            }
            context.createConfigurationContext(config)!!
        }
    // Resolving against the derived context picks the colour resource variant for the requested
    // mode rather than the device's current one.
    return getColor(newContext)
}

fun sendCheckBroadcast(context: Context, checkTempEntity: CheckTempEntity) {
    context.sendBroadcast(
        Intent(TEMP_ACTION)
            .apply {
                // Receivers read the entity under the extras "checkId" and "checkTempId".
                putExtra("checkId", checkTempEntity.checkId)
                putExtra("checkTempId", checkTempEntity.id)
            })
}

/**
 * Only the digit characters of toString() are kept and parsed. E.g. "AppWidgetId(appWidgetId=17)"
 * becomes "17", then 17. A string with no digits makes toInt throw NumberFormatException.
 */
fun GlanceId.getGlanceIdNumber(): Int {
    return this
        .toString()
        .filter { it.isDigit() }
        .toInt()
}
