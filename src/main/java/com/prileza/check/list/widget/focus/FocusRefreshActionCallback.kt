/*
 * Runs when a Glance action fires on a widget instance: it first touches the focus updater's
 * timestamp, then asks that updater to redraw the same instance identified by glanceId.
 */
package com.prileza.check.list.widget.focus

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.prileza.check.list.widget.base.WidgetUpdater

class FocusRefreshActionCallback : ActionCallback {

    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        WidgetUpdater.focus.touchTimestamp()
        WidgetUpdater.focus.updateWidget(context, glanceId)
    }
}
