package com.prileza.check.list.widget.check

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.prileza.check.list.widget.base.WidgetUpdater
import checkwidget.getGlanceIdNumber
import glancebase.setWidgetShowMenu

class CheckRefreshActionCallback : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters,
    ) {
        // 获取小部件ID
        val widgetId = getGlanceIdNumber(glanceId)
        // The timestamp is touched before the menu is hidden and the widget redrawn; refresh
        // changes no check data and sends no broadcast.
        WidgetUpdater.getInstance().touchTimestamp()
        // 隐藏菜单
        setWidgetShowMenu(widgetId, false)
        // 更新小部件
        WidgetUpdater.getInstance().updateWidget(context, glanceId)
    }

}
