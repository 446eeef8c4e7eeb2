/*
 * Asks the user for an alias for one priority, prefilled with the given name, and saves the reply
 * through the view model.
 */
package app.task.sheet

import app.list.base.SetTextState
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel

internal suspend fun SetAliasAction(
    setTextState: SetTextState,
    name: String,
    priority: TaskEntity.Priority,
    model: TaskViewModel,
) {
    val replace = setTextState.request(
        text = name,
        allowEmpty = true,
        title = "设置别名（${priority.label}）",
        errorMessage = "请输入别名...",
    )
    // A null reply stops here and nothing is saved.
    replace ?: return
    model.setPriorityAlias(
        priority = priority,
        alias = replace,
    )
}
