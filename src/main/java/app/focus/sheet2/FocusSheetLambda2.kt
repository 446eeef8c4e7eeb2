/*
 * renderEmpty has an empty body, so calling it emits no UI.
 */
package app.focus.sheet2

import androidx.compose.runtime.Composable

object FocusSheetLambda2 {
    @Composable
    fun renderEmpty() {
    }
}
