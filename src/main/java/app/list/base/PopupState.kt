package app.list.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import common.PopupHostState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

class PopupState() {

    /** A popup menu drawn by [host] (PopupPageHost), placed against its anchor by [align]. */
    constructor(host: PopupHostState, align: PopupAlign) : this() {
        placement.value = align
        host.popupStates.add(this)
    }

    val visible = mutableStateOf(false)

    /**
     * 锚点组件的bounds
     */
    val bounds = mutableStateOf(Rect.Zero)
    val offset = mutableStateOf<Offset?>(null)

    val placement = mutableStateOf(PopupAlign.Start)
    val color = mutableStateOf<Color?>(null)
    /**
     * No replay or buffer, so events emitted while nothing collects are dropped.
     */
    val events = MutableSharedFlow<Any?>()

    /**
     * Both slots start as empty lambdas and render nothing until assigned.
     */
    val content = mutableStateOf<@Composable () -> Unit>({})
    val actionContent = mutableStateOf<@Composable (Boolean) -> Unit>({})

    /** Opens the popup and suspends until it is closed (an event, e.g. a tap on the mask). */
    suspend fun show() {
        visible.value = true
        try {
            events.first()
        } finally {
            visible.value = false
        }
    }

    /** Closes the popup. */
    suspend fun hide() {
        events.emit(null)
        visible.value = false
    }
}
