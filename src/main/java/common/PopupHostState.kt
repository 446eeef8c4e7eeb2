package common

import androidx.compose.runtime.mutableStateListOf
import app.list.base.PopupState

/**
 * The popup menus drawn by one page host (PopupPageHost): each PopupState built with this host
 * joins it.
 */
class PopupHostState {
    val popupStates = mutableStateListOf<PopupState>()
}
