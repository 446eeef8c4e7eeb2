/*
 * Handles the widget's refresh action: it touches the updater's timestamp, hides this widget's
 * menu and then redraws only the tapped widget.
 */
package com.prileza.check.list.widget.check

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.prileza.check.list.widget.base.WidgetUpdater
import app.check.widget.getGlanceIdNumber
import app.glance.base.setWidgetShowMenu

class CheckRefreshActionCallback : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters,
    ) {
        // 获取小部件ID
        val widgetId = glanceId.getGlanceIdNumber()
        // This runs before the menu is hidden and the widget redrawn, so the redraw comes after
        // the timestamp change.
        WidgetUpdater.check.touchTimestamp()
        // 隐藏菜单
        setWidgetShowMenu(widgetId, false)
        // 更新小部件
        WidgetUpdater.check.updateWidget(context, glanceId)
    }

}
