/*
 * Shows one check list's alarms in a bottom sheet, where an alarm's time can be changed through a
 * picker and an alarm can be deleted after a confirmation. AlarmPopupState holds whether the sheet
 * is visible and its own list of alarms. show fills that list and opens the sheet, and the
 * composable draws from both. Edits go to the owner's suspend callbacks, and the sheet also
 * patches its own list so the rows update.
 */
package com.prileza.check.list.page.alarm

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.list.base.CommonConfirmDialogState
import app.theme.AppTheme
import app.util.formatDate
import com.prileza.check.list.domain.room.po.AlarmEntity
import com.prileza.check.list.domain.room.po.outOfDate
import kotlinx.coroutines.launch

/**
 * The alarms of one check list. changeTime and delete are the owner's; the sheet only asks for
 * the new time or the confirmation.
 */
class AlarmPopupState(
    private val changeTime: suspend (AlarmEntity, Long) -> Unit,
    private val delete: suspend (AlarmEntity) -> Unit,
) {
    val visible = mutableStateOf(false)
    val alarms = mutableStateListOf<AlarmEntity>()

    /**
     * Replaces the shown alarms rather than adding to them, so a second show does not duplicate
     * rows.
     */
    fun show(list: List<AlarmEntity>) {
        alarms.clear()
        alarms.addAll(list)
        visible.value = true
    }

    fun hide() {
        visible.value = false
    }

    /**
     * The constructor callbacks are private; these internal wrappers are how AlarmPopup reaches
     * them.
     */
    internal suspend fun changeTime(alarm: AlarmEntity, time: Long) = changeTime.invoke(alarm, time)
    internal suspend fun delete(alarm: AlarmEntity) = delete.invoke(alarm)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlarmPopup(
    state: AlarmPopupState,
    timePickerState: AlarmTimePickerState,
    confirmDialogState: CommonConfirmDialogState,
) {
    // Nothing is composed while hidden, so the scope below exists only while the sheet is open;
    // leaving composition cancels the jobs it launched, such as a pending pick.
    if (!state.visible.value) return
    val scope = rememberCoroutineScope()
    // A dismissal only hides the sheet; the alarms stay in the list until the next show replaces
    // them.
    ModalBottomSheet(onDismissRequest = { state.hide() }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.spacing.large)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium),
        ) {
            if (state.alarms.isEmpty()) Text(text = "⏰ 暂无提醒")
            // Reading the state list here makes the rows recompose when an entry is replaced or
            // removed.
            state.alarms.toList().forEach { alarm ->
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    // A missing time is shown as epoch zero and also seeds the picker with 0.
                    val time = alarm.notifyTime ?: 0L
                    Text(
                        text = "⏰ " + time.formatDate("yyyy-MM-dd HH:mm") + if (alarm.outOfDate()) "（已过期）" else "",
                        modifier = Modifier.clickable {
                            scope.launch {
                                // A null pick leaves both the alarm and its row untouched.
                                val picked = timePickerState.pick(time) ?: return@launch
                                // The row takes its copy first: changeTime sets the time on the
                                // alarm itself, after which the copy would equal it and no row
                                // would change.
                                val index = state.alarms.indexOf(alarm)
                                if (index >= 0) state.alarms[index] = alarm.copy(notifyTime = picked)
                                state.changeTime(alarm, picked)
                            }
                        },
                    )
                    Text(
                        text = "删除",
                        modifier = Modifier.clickable {
                            scope.launch {
                                // The row is removed only after the owner's delete returns, so a
                                // delete that throws leaves it in place.
                                if (confirmDialogState.requestResult(message = "确定要删除这个提醒吗？", confirmText = "删除")) {
                                    state.delete(alarm)
                                    state.alarms.remove(alarm)
                                }
                            }
                        },
                        color = MaterialTheme.colorScheme.error,
                    )
                }
            }
        }
    }
}
