/*
 * Calls model.onRefresh once when this composable enters composition. The null key means
 * recomposition never relaunches it.
 */
package app.setting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.prileza.check.list.page.setting.SettingViewModel

@Composable
fun ReloadSettingsEffect(model: SettingViewModel) {
    LaunchedEffect(null) { model.onRefresh() }
}
