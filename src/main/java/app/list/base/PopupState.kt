package app.list.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.flow.MutableSharedFlow

class PopupState {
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
}
