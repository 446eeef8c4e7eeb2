package app.focus.widget

import app.focus.sheet2.ClockStorageHolder
import com.prileza.check.list.widget.base.BaseWidgetRepository
import com.prileza.check.list.widget.base.WidgetUpdater
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * What the focus widget shows, read again each time the focus widget's timestamp changes.
 */
object FocusStateHolder {

    private val clockStorage = ClockStorageHolder(
        MainScope(),
        BaseWidgetRepository.widgetStateRepository,
        BaseWidgetRepository.notificationRepository,
    )

    /** Whether the user accepted the agreement; the widget asks to start the app until then. */
    fun observeNightMode(): Flow<Boolean> =
        WidgetUpdater.focus.getTimestamp().combine(BaseWidgetRepository.notificationRepository.agreementAccepted) { _, b -> b }

    /** The stored clock, loaded again from the database on each emission. */
    fun observeClockStorage(): Flow<ClockStorageHolder?> = WidgetUpdater.focus.getTimestamp().map {
        clockStorage.resetState()
        clockStorage
    }
}
