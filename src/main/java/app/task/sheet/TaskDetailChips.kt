/*
 * Draws the action chips for a task detail sheet as items of a wrapping flow row: a priority chip,
 * an optional time chip, and edit and trash actions. Styling values are computed once per
 * composition and shared by every chip. Both the priority and time chips open the editor. The two
 * action chips are shown only while the selected task in the shared state is not marked trashed.
 * Moving to trash runs in a coroutine on the supplied scope.
 */
package app.task.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import app.check.TaskUseCase
import app.icon.IconPainterHelper
import app.resources.IconResources
import app.resources.ic_circle_flag
import app.theme.Layout
import com.prileza.check.list.domain.room.po.TaskEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TaskDetailChips(
    private val onEdit:  () -> Unit,
    private val task:    TaskEntity,
    private val state:   TaskDetailState,
    private val scope:   CoroutineScope,
    private val taskUseCase:    TaskUseCase,
    private val settingUseCase: SettingUseCase,
) {
    /**
     * Taking the flow row scope as a parameter lets the caller pass this instance straight in as
     * the row's content, so each chip becomes a flow item that wraps.
     */
    @Composable
    operator fun invoke(p1: FlowRowScope) = with(p1) {
        val cs = MaterialTheme.colorScheme
        val chipBg    = cs.background.copy(0.8f)
        val chipFs    = Layout.fontSize.body
        val hPad      = 10.dp
        val vPad      = 2.dp
        // Clipping comes before the background so the fill is rounded, and clickable comes before
        // padding so the padding area also responds to taps.
        val chipModifier = Modifier
            .clip(Layout.roundShape.medium)
            .background(chipBg)
            .clickable { onEdit() }
            .padding(horizontal = hPad, vertical = vPad)

        // 优先级标签，点击后进入编辑
        Row(modifier = chipModifier, verticalAlignment = Alignment.CenterVertically) {
            // The priority is already named by the text beside the icon, so the icon has no
            // content description.
            Icon(
                painter = IconPainterHelper.painter(IconResources.DrawableScope.ic_circle_flag),
                contentDescription = null, modifier = Modifier.size(14.dp), tint = task.priority.color
            )
            Spacer(Modifier.width(Layout.padding.small))
            Text(
                text     = settingUseCase.getPriorityLabel(task.priority),
                color    = task.priority.color,
                fontSize = chipFs,
            )
        }
        // 时间标签
        val fullTimeLabel = task.fullTimeLabel
        // A null or empty label leaves out the time chip entirely.
        if (!fullTimeLabel.isNullOrEmpty())
            Text(
                text = fullTimeLabel,
                modifier = chipModifier,
                color = cs.onBackground.copy(0.8f),
                fontSize = chipFs,
            )
        // This reads the state's selected task, not the task parameter. A null selection gives
        // null != 1, so the actions still show, as they do for any value other than 1.
        if (state.selectedTask.value?.isTrashed != 1) {

            ActionItem(
                backgroundColor = chipBg,
                horizontalPadding = hPad,
                vertical = vPad, fontSize = chipFs,
                text = "📝 编辑",
                onClick = onEdit
            )
            ActionItem(
                backgroundColor = chipBg,
                horizontalPadding = hPad,
                vertical = vPad, fontSize = chipFs,
                text = "移入 \uD83D\uDDD1\uFE0F",
                textColor = cs.error.copy(0.8f),
                onClick = { moveToTrash(scope, state, taskUseCase) }
            )
        }
    }

    companion object {

        /**
         * The default text color is read from the theme at call time, so it follows the current
         * color scheme.
         */
        @Composable
        fun ActionItem(
            backgroundColor: Color,
            horizontalPadding: Dp, vertical: Dp,
            fontSize: TextUnit,
            text: String,
            textColor: Color = MaterialTheme.colorScheme.onBackground.copy(0.8f),
            onClick: () -> Unit,
        ) = Text(
            text = text,
            modifier = Modifier
                .clip(Layout.roundShape.medium)
                .background(backgroundColor)
                .clickable { onClick() }
                .padding(horizontal = horizontalPadding, vertical = vertical),
            color = textColor,
            fontSize = fontSize
        )

        /**
         * The coroutine is launched and the call returns at once, so the caller does not wait for
         * the deletion to finish.
         */
        fun moveToTrash(scope: CoroutineScope, state: TaskDetailState, taskUseCase: TaskUseCase) {
            scope.launch {
                DeleteTaskSuspend(state, taskUseCase)()
            }
        }
    }
}
