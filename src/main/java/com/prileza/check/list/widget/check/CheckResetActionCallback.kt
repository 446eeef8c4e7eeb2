/*
 * Handles the widget's reset action: it resets this widget's check data in CheckWidgetRepository,
 * hides its menu, redraws only this widget and then broadcasts the reset entity.
 */
package com.prileza.check.list.widget.check

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.prileza.check.list.widget.base.WidgetUpdater
import app.check.widget.CheckWidgetRepository
import app.check.widget.getGlanceIdNumber
import app.check.widget.sendCheckBroadcast
import app.glance.base.setWidgetShowMenu

class CheckResetActionCallback : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters,
    ) {
        // 获取小部件ID
        val widgetId = glanceId.getGlanceIdNumber()
        // 执行重置逻辑
        val resetEntity = CheckWidgetRepository.resetCheckData(widgetId)
        // 隐藏菜单
        setWidgetShowMenu(widgetId, false)
        // 更新小部件
        WidgetUpdater.check.updateWidget(context, glanceId)
        // A null result from resetCheckData skips only the broadcast, because the menu has already
        // been hidden and the widget redrawn.
        resetEntity?.let { sendCheckBroadcast(context, it) }
    }

}
