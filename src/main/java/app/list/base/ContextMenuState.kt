/*
 * Holds Compose state for a context menu: its visibility, a nullable dismissed flag, press and
 * hover positions, and a secondary-press callback.
 */
package app.list.base

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset

class ContextMenuState(
    val onSecondaryPressed: () -> Unit = {},
) {
    val menuVisible = mutableStateOf(false)
    val dismissed = mutableStateOf<Boolean?>(null)
    val pressPosition = mutableStateOf<Offset?>(null)
    val hoverPosition = mutableStateOf<Offset?>(null)

}
