/*
 * Pairs each widget kind with its own timestamp key in CheckWidgetStore and redraws it through
 * Glance. A widget's effective timestamp is the later of its own key and a shared key, so touching
 * the shared key bumps every kind at once. An instance's updateAll stamps its key before
 * redrawing. updateAllWidget runs that for the three kinds in turn.
 */
package com.prileza.check.list.widget.base

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.updateAll
import logging.logMessage
import app.prefs.CheckWidgetStore
import app.util.CalendarUtils
import com.prileza.check.list.widget.check.CheckWidget
import com.prileza.check.list.widget.focus.FocusWidget
import com.prileza.check.list.widget.task.TaskWidget
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class WidgetUpdater(
    private val key: String,
    private val widget: GlanceAppWidget,
) {
    companion object {

        const val ALL_WIDGET_TIMESTAMP_KEY = "allWidgetTimestamp"

        val focus = WidgetUpdater("focusWidgetTimestamp", FocusWidget())

        val check = WidgetUpdater("checkWidgetTimestamp", CheckWidget())

        val task = WidgetUpdater("taskWidgetTimestamp", TaskWidget())

        /**
         * The list order sets the redraw order: focus, then check, then task.
         */
        private val ALL_WIDGETS = listOf(focus, check, task)

        fun getAllTimestamp(): Flow<Long?> {
            return CheckWidgetStore.observeTimestamp(ALL_WIDGET_TIMESTAMP_KEY)
        }

        suspend fun touchAllTimestamp() {
            CheckWidgetStore.setTimestamp(ALL_WIDGET_TIMESTAMP_KEY, CalendarUtils.nowMillis())
        }

        suspend fun updateAllWidget(
            context: Context,
        ) {
            logMessage("刷新全部小组件 -------——>")
            ALL_WIDGETS.forEach { it.updateAll(context) }
            logMessage("刷新全部小组件 -------——> done")
        }

    }

    fun getTimestamp(): Flow<Long> {
        val selfFlow = CheckWidgetStore.observeTimestamp(key)
        val allFlow = getAllTimestamp()
        // combine emits only after both flows have produced a value. A null counts as 0, so own
        // 1000 with shared null gives 1000, and shared 2000 gives 2000.
        return combine(selfFlow, allFlow) { value1, value2 ->
            maxOf(value1 ?: 0, value2 ?: 0)
        }
    }

    suspend fun updateWidget(context: Context, id: GlanceId) {
        widget.update(context, id)
    }

    suspend fun updateAll(context: Context) {
        logMessage("刷新全部${widget.javaClass.simpleName}小组件 -------——>")
        // Stamping before the redraw lets content that reads getTimestamp see the new value.
        touchTimestamp()
        widget.updateAll(context)
        logMessage("刷新全部${widget.javaClass.simpleName}小组件 -------——> Done")
    }

    suspend fun touchTimestamp() {
        CheckWidgetStore.setTimestamp(key, CalendarUtils.nowMillis())
    }

}
