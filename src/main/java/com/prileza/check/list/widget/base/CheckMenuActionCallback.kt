package com.prileza.check.list.widget.base

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import widget.getGlanceIdNumber
import widgetmenu.getWidgetShowMenu
import widgetmenu.setWidgetShowMenu
import kotlinx.coroutines.flow.first

class CheckMenuActionCallback : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        val glanceIdNumber = getGlanceIdNumber(glanceId)
        // Reads the stored flag once; first() suspends until the store emits a value.
        val showMenu = getWidgetShowMenu(glanceIdNumber).first()
        setWidgetShowMenu(glanceIdNumber, !showMenu)
        // Redraws every widget kind, not just the one tapped.
        WidgetNotify.updateAllWidget(context)
    }
}
