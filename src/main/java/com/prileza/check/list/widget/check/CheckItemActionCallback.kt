/*
 * Handles a tap on a checklist widget item: it reads the content and target parameters, records
 * the check in CheckWidgetRepository under this widget's number, then redraws every check widget
 * and broadcasts the returned entity.
 */
package com.prileza.check.list.widget.check

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.prileza.check.list.widget.base.WidgetUpdater
import app.check.widget.CheckWidgetRepository
import app.check.widget.CONTENT_KEY
import app.check.widget.getGlanceIdNumber
import app.check.widget.TARGET_KEY
import app.check.widget.sendCheckBroadcast

class CheckItemActionCallback : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters,
    ) {
        // 获取小部件ID
        val widgetId = glanceId.getGlanceIdNumber()
        // A missing content or target parameter ends the action silently, so nothing is stored,
        // redrawn or broadcast.
        val contentValue = parameters[CONTENT_KEY] ?: return
        val targetValue = parameters[TARGET_KEY] ?: return
        // 执行选中逻辑
        val tempEntity = CheckWidgetRepository.checkItem(
            glanceId = widgetId,
            content = contentValue,
            target = targetValue,
        )
        // 更新UI
        WidgetUpdater.check.updateAll(context)
        // The broadcast is sent only when checkItem returned an entity, while the redraw above
        // runs either way.
        tempEntity?.let { sendCheckBroadcast(context, it) }
    }

}
