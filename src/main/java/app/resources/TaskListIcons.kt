/*
 * Declares three task-list drawables through one factory. Each name gives a lazy resource whose id
 * and XML path both come from that name, and each is read as Res.drawable.name.
 */
@file:OptIn(InternalResourceApi::class)

package app.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * For "ic_task_move" this gives the id drawable:ic_task_move and the path resourcePathPrefix
 * followed by drawable/ic_task_move.xml.
 */
private fun taskListIcon(name: String) = lazy {
    DrawableResource(
        "drawable:$name",
        setOf(ResourceItem(emptySet(), "${resourcePathPrefix}drawable/$name.xml", -1L, -1L)),
    )
}

private val icMemoDeleteLazy = taskListIcon("ic_memo_delete")
private val icTaskMoveLazy = taskListIcon("ic_task_move")
private val icTaskPriorityLazy = taskListIcon("ic_task_priority")

val IconResources.DrawableScope.ic_memo_delete: DrawableResource get() = icMemoDeleteLazy.value
val IconResources.DrawableScope.ic_task_move: DrawableResource get() = icTaskMoveLazy.value
val IconResources.DrawableScope.ic_task_priority: DrawableResource get() = icTaskPriorityLazy.value
