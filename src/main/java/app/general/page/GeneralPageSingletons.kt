/*
 * Holds three fixed composable lambdas. Each one draws a single line of caption text in the
 * theme's body font size. Because they live in an object, each lambda is created once and the same
 * instance is handed to every caller.
 */
package app.general.page

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.Layout

internal object GeneralPageSingletons {
    /**
     * The 0.4 alpha on onBackground dims the caption below full-strength text. lambda2 and lambda3
     * repeat this exact style, so any style change must be made in all three.
     */
    val lambda1: @Composable () -> Unit = {
        Text(
            "进行中的检查单编辑保存后返回会恢复数据", color = MaterialTheme.colorScheme.onBackground.copy(0.4f),
            fontSize = Layout.fontSize.body
        )
    }
    val lambda2: @Composable () -> Unit = {
        Text(
            "检查单卡片、详情中显示已完成的检查项", color = MaterialTheme.colorScheme.onBackground.copy(0.4f),
            fontSize = Layout.fontSize.body
        )
    }
    val lambda3: @Composable () -> Unit = {
        Text(
            "该操作将清空本应用全部用户数据", color = MaterialTheme.colorScheme.onBackground.copy(0.4f),
            fontSize = Layout.fontSize.body
        )
    }
}
