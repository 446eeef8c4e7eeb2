/*
 * Provides a shared lambda that shows bold cancel text in the primary color inside a circular
 * button.
 */
package app.list.base

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * 圆形按钮中的取消文字
 */
internal object BaseSelectedComposables {

    /**
     * Its RowScope receiver lets it fill row-shaped content slots, such as a Button's.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = "取消",
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold
        )
    }
}
