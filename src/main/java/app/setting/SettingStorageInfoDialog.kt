/*
 * Shows the storage help card in a flat dialog whose visibility and dismissal the caller controls.
 */
package app.setting

import androidx.compose.runtime.Composable
import com.prileza.check.list.base.flatDialog

@Composable
fun storageInfoDialog(
  visible: Boolean,
  onDismissRequest: () -> Unit,
) {
  flatDialog(
    visible = visible,
    onDismissRequest = onDismissRequest,
    content = SettingSheetSingletons.content,
  )
}
