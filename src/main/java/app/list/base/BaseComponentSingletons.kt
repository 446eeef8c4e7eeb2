/*
 * Holds one shared composable lambda that just renders the inner text field passed to it.
 */
package app.list.base

import androidx.compose.runtime.Composable

object BaseComponentSingletons {

    val innerTextFieldLambda: @Composable (@Composable () -> Unit) -> Unit = @Composable { innerTextField -> innerTextField() }
}
