/*
 * Refreshes a single task widget on request. It records a new timestamp, hides that widget's menu,
 * and then redraws only the tapped widget rather than all task widgets.
 */
package com.prileza.check.list.widget.task

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import app.check.widget.getGlanceIdNumber
import app.glance.base.setWidgetShowMenu
import com.prileza.check.list.widget.base.WidgetUpdater

class TaskRefreshActionCallback : ActionCallback {
    override suspend fun onAction(
        context: Context, glanceId: GlanceId, parameters: ActionParameters
    ) {
        // The numeric form of the id keys the per-widget menu setting below.
        val glanceIntId = glanceId.getGlanceIdNumber()
        // 更新时间戳
        WidgetUpdater.task.touchTimestamp()
        // 关闭菜单显示
        setWidgetShowMenu(glanceIntId, false)
        // 触发刷新
        WidgetUpdater.task.updateWidget(context, glanceId)
    }
}
