/*
 * Handles a tap on a task's check action: it marks that task complete, redraws every task widget,
 * then broadcasts the task id.
 */
package com.prileza.check.list.widget.task

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.prileza.check.list.widget.base.WidgetUpdater
import task.widget.TaskUseCase
import task.widget.sendTaskIdBroadcast
import task.widget.taskIdKey

class TaskCheckActionCallback : ActionCallback {
    override suspend fun onAction(
        context: Context, glanceId: GlanceId, parameters: ActionParameters
    ) {
        // If the parameters carry no task id, the callback does nothing.
        val taskId = parameters[taskIdKey] ?: return
        // Completion runs before the redraw so the widgets update after the task changes.
        TaskUseCase.completeTask(taskId)
        WidgetUpdater.task.updateAll(context)
        sendTaskIdBroadcast(context, taskId)
    }
}
