/*
 * Draws one selectable chip per priority inside a caller's FlowRow, which handles wrapping and row
 * layout. Selection is shared through state.priority: every chip reads it to choose its border and
 * writes its own entry when tapped. Spacing and corner shape come from Layout, label text comes
 * from settingUseCase, and the icon, label and border all take that entry's own colour.
 */
package app.task.sheet

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.check.SettingUseCase
import app.icon.IconPainterHelper
import app.resources.IconResources
import app.resources.ic_circle_flag
import app.theme.Layout
import com.prileza.check.list.domain.room.po.TaskEntity

/**
 * 创建任务 Sheet 中优先级选择的 Flow 项。
 *
 * 遍历 [TaskEntity.Priority.entries] 生成优先级选项，每项显示对应颜色的图标与文案；
 * 当前 [TaskCreateState.priority] 与选项一致时显示该优先级颜色的圆角描边。
 * 点击选项时更新选中的优先级。
 *
 * @property state 当前创建任务的 UI 状态，用于读取与更新优先级
 * @property horizontalPadding Flow 项水平内边距
 * @property verticalPadding Flow 项垂直内边距
 * @property settingUseCase 用于解析优先级标签文案的用例
 * @property textSize 优先级文案字号（TextUnit）
 */
class TaskPriorityContent(
    private val state: TaskCreateState,
    private val horizontalPadding: Dp,
    private val verticalPadding: Dp,
    private val settingUseCase: SettingUseCase,
    private val textSize: TextUnit,
) {
    /**
     * Receives the FlowRowScope as a parameter so it can be called from inside a FlowRow content
     * lambda.
     */
    @Composable operator fun invoke(scope: FlowRowScope) {
        with(scope) {
            TaskEntity.Priority.entries.forEach { element ->
            val selected = state.priority.value == element
            // Modifier order matters here. The first padding is the gap to neighbouring chips and
            // sits outside the border. Clip comes before background so the surface fill follows
            // the rounded shape. Clickable comes before the inner padding so taps anywhere in the
            // padded chip register, not just on its content.
            Row(
                Modifier
                    .padding(
                        end = Layout.getPadding().itemGap,
                        bottom = Layout.getPadding().itemGap
                    )
                    .border(
                        width = when(selected){
                            // Width animates through animateDpAsState, so a chip that loses
                            // selection shrinks its border while the newly chosen chip grows one.
                            true -> 1.2.dp
                            false -> 0.dp
                        }.let { animateDpAsState(targetValue = it) }.value,
                        color = when (selected) {
                            // Colour animates together with width. For example, a chip that
                            // becomes selected moves from Transparent toward element.color while
                            // its width goes from 0.dp to 1.2.dp.
                            true -> element.color
                            false -> Color.Transparent
                        }.let { animateColorAsState(targetValue = it) }.value,
                        shape = Layout.getRoundShape().itemShape
                    )
                    .clip(Layout.getRoundShape().itemShape)
                    .background(MaterialTheme.colorScheme.surface)
                    .clickable { state.priority.value = element }
                    .padding(
                        horizontal = horizontalPadding,
                        vertical = verticalPadding
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon has no contentDescription, so the text label is left to name the
                // priority.
                Icon(
                    IconPainterHelper.painter(IconResources.DrawableScope.ic_circle_flag),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = element.color,
                )
                Spacer(modifier = Modifier.width(Layout.getPadding().iconGap))
                // Line height is 1.8 times the font size. For example, a 12.sp textSize gives a
                // 21.6.sp line, which sets the label's row height.
                Text(
                    text = settingUseCase.getPriorityLabel(element),
                    color = element.color,
                    fontSize = textSize,
                    lineHeight = textSize * 1.8f
                )
            }
        }
        }
    }
}
