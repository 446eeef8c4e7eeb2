/*
 * Wraps a composable lambda so it can be passed around and rendered later by invoking it.
 */
package app.list.base

import androidx.compose.runtime.Composable

internal class PreviewContent(
    private val content: @Composable () -> Unit
) {

    @Composable
    operator fun invoke() = renderContent()

    @Composable
    fun renderContent() {
        content()
    }

}
