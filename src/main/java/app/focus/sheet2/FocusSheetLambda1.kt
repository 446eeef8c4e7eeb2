/*
 * Shows one fixed hint line in the theme's hint font size.
 */
package app.focus.sheet2

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.Layout

object FocusSheetLambda1 {
    @Composable
    fun renderText() {
        val fontSize = Layout.fontSize.hint
        // The text colour is onBackground at 0.4 alpha, so it draws fainter than full-opacity
        // onBackground.
        Text(
            text = "关闭后不会弹窗提醒开启下一个计时",
            color = MaterialTheme.colorScheme.onBackground.copy(0.4f),
            fontSize = fontSize,
        )
    }
}
