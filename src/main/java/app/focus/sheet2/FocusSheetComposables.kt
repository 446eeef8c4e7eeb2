/*
 * Wraps two sheet composables as lambdas. One shows FocusSheetLambda1's hint text, and the other
 * draws nothing.
 */
package app.focus.sheet2

import androidx.compose.runtime.Composable

object FocusSheetComposables {
    /** 说明文字。 */
    val textItem: @Composable () -> Unit =
        @Composable {
            FocusSheetLambda1.renderText()
        }

    /** 空内容。 */
    val textItemAlt: @Composable () -> Unit =
        @Composable {
            FocusSheetLambda2.renderEmpty()
        }
}
