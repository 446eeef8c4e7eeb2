/*
 * Shows a detail model's alarms as tappable chips in a flow row, followed by one extra chip for
 * adding an alarm. Tapping an existing chip passes that alarm to the optional callback, while the
 * add chip passes null, so the receiver tells "edit" from "add" by null. Each chip's label and
 * dimming are cached per alarm, keyed on its update time.
 */
package app.detail.share

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

import app.theme.Layout
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.page.alarm.later
import com.prileza.check.list.page.alarm.repeat
import com.prileza.check.list.page.alarm.shouldAlarm
import com.prileza.check.list.page.alarm.timeLabel

/**
 * When the callback is null, every chip still shows a ripple on tap but nothing else happens.
 */
class AlarmFlowContent(
    val model: CheckDetailModel,
    private val onAlarmChange: ((AlarmEntity?) -> Unit)?,
) {

    @Composable
    fun FlowRowScope.AlarmList() {
        model.alarms.forEach {
            // Recomputed whenever the alarm's update time changes
            val label = remember(it.updateTime) {
                "⏰ ${it.repeat.label} ${it.timeLabel} | ${it.later}"
            }
            // Keyed on the same update time as the label, so both refresh together. A change that
            // leaves updateTime unchanged keeps showing the cached values.
            val shouldAlarm = remember(it.updateTime) {
                it.shouldAlarm
            }
            AlarmItem(text = label, shouldAlarm = shouldAlarm) {
                // The click lambda takes no parameter, so `it` here is still the alarm from
                // forEach.
                onAlarmChange?.invoke(it)
            }
        }
        // Passing true keeps the add chip at full emphasis, never dimmed.
        AlarmItem(text = "➕ 添加提醒", shouldAlarm = true) {
            onAlarmChange?.invoke(null)
        }
    }

    @Composable
    private fun AlarmItem(text: String, shouldAlarm: Boolean, action: () -> Unit) {
        val fontSize = Layout.fontSize.chip()
        Text(
            modifier = Modifier
                .padding(
                    end = Layout.padding.item(),
                    bottom = Layout.padding.item()
                )
                .clip(Layout.roundShape.chip())
                .clickable {
                    action()
                }
                .background(MaterialTheme.colorScheme.surface)
                .padding(
                    horizontal = Layout.padding.item(),
                    vertical = Layout.padding.compact(),
                ),
            text = text,
            color = MaterialTheme.colorScheme.onBackground.copy(
                if (shouldAlarm) 0.8f
                else 0.32f
            ),
            fontSize = fontSize,
            lineHeight = fontSize * 1.6f,
        )
    }

}
