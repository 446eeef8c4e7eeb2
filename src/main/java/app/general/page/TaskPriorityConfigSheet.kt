/*
 * Shows a bottom sheet that lists every task priority under its current display label and lets the
 * user rename each one. Labels are read from SettingUseCase while the rows are built and written
 * back through it once the shared SetTextState dialog returns text. Whether the sheet is shown is
 * decided by the caller through visible and onDismissRequest.
 */
package app.general.page

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import app.check.SettingUseCase
import app.list.base.SetTextState
import app.setting.SettingFloatCard
import app.setting.SettingItemRow
import app.theme.Layout
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.base.flatActionSheet
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * 优先级别名设置 BottomSheet
 *
 * 遍历 Priority.entries 的各个级别，每行可点击编辑别名。
 * 使用 SetTextState 输入对话框。
 */
@Composable
fun TaskPriorityConfigSheet(
    setTextState: SetTextState,
    visible: Boolean,
    onDismissRequest: () -> Unit,
) {
    // The use case comes from Koin and is both the source of each row's label and the place where
    // edited labels are stored.
    val settingUseCase = koinInject<SettingUseCase>()
    val focusManager = LocalFocusManager.current
    // This scope belongs to the composition, so a dialog request still pending when the sheet
    // leaves the composition is cancelled with it.
    val scope = rememberCoroutineScope()
    flatActionSheet(visible, onDismissRequest = onDismissRequest) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        Layout.getRoundShape().large,
                        Layout.getRoundShape().large,
                        0.dp,
                        0.dp,
                    )
                )
                .pointerInput(Unit) {
                    // A tap anywhere on the sheet's background clears focus with force set to
                    // true, so any focused input loses focus and the keyboard closes.
                    detectTapGestures {
                        focusManager.clearFocus(true)
                    }
                }
                .background(MaterialTheme.colorScheme.background)
                .padding(Layout.getPadding().medium)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "别名设置",
                fontSize = Layout.getFontSize().large,
            )
            Spacer(modifier = Modifier.height(Layout.getPadding().medium))
            SettingFloatCard {
                // The index is used only to decide where separators go.
                TaskEntity.Priority.entries.forEachIndexed { index, entry ->
                    val label = settingUseCase.getPriorityLabel(entry)
                    // 与默认名称相同时视为未设置别名
                    val labelAlias = if (label == entry.label) "" else label
                    // The title shows the stored label, whether it is an alias or the default
                    // name. If getPriorityLabel returns "A" and entry.label is "B", the title is
                    // "A" and the trailing text is "(B)". If it returns "B", labelAlias is empty
                    // and nothing trails.
                    SettingItemRow(
                        title = label,
                        titleColor = entry.color,
                        trailing = {
                            if (labelAlias.isNotEmpty()) {
                                // At 0.4 alpha, the default name is a faded hint beside the alias.
                                Text(
                                    "(${entry.label})",
                                    color = entry.color.copy(0.4f),
                                    fontSize = Layout.getFontSize().small,
                                )
                            }
                        },
                        onClick = {
                            scope.launch {
                                // The dialog is prefilled with the current label, which is either
                                // the alias or the default name. Because request suspends, it runs
                                // inside the launched coroutine.
                                val result = setTextState.request(
                                    text = label,
                                    title = "设置别名（${entry.label}）",
                                    placeholder = "请输入别名...",
                                )
                                // A null result skips the write. Any non-null string, including an
                                // empty one, is passed to setPriorityLabel unchanged.
                                result?.let {
                                    settingUseCase.setPriorityLabel(entry, it)
                                }
                            }
                        },
                    )
                    // Separators go only between rows, never after the last one. With three
                    // entries, lines appear after indices 0 and 1.
                    if (index != TaskEntity.Priority.entries.lastIndex) OnePixelLine()
                }
            }
        }
    }
}
