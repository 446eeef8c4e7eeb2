/*
 * Keeps two text labels as composable row-scope lambdas, fit for button content: one drawn in the
 * theme's surface colour, the other in its primary colour.
 */
package app.page

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ScanActivityComposables {
  val grantPermissionLambda: @Composable RowScope.() -> Unit =
    {
      Text(
        "🛸 授予权限",
        color = MaterialTheme.colorScheme.surface
      )
    }
  val goToSettingsLambda:@Composable RowScope.() -> Unit =
    {
      Text(
        "🚑 前往设置",
        color = MaterialTheme.colorScheme.primary
      )
    }
}
