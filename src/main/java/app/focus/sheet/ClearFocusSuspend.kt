/*
 * Clears keyboard focus on the screen through the given focus manager.
 */
package app.focus.sheet

import androidx.compose.ui.focus.FocusManager

internal suspend fun ClearFocusSuspend(focusManager: FocusManager) {
    focusManager.clearFocus()
}
