/*
 * Flips a stored per-widget menu flag when this action fires, by reading its current value once
 * and saving the negation, then redraws every widget so the change shows.
 */
package com.prileza.check.list.widget.base

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import app.check.widget.getGlanceIdNumber
import app.glance.base.getWidgetShowMenu
import app.glance.base.setWidgetShowMenu
import kotlinx.coroutines.flow.first

class CheckMenuActionCallback : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        val glanceIdNumber = glanceId.getGlanceIdNumber()
        val showMenu = getWidgetShowMenu(glanceIdNumber).first()
        setWidgetShowMenu(glanceIdNumber, !showMenu)
        // Redraws all widget kinds, not only the one tapped, which also stamps each kind's
        // timestamp.
        WidgetUpdater.updateAllWidget(context)
    }
}
