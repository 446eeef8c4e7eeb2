/*
 * Lists the app's language choices with a radio mark on the current one, and applies a choice the
 * moment its row is tapped. The current tags are read once, when the screen is first composed.
 * They come from LocaleManager on API 33 and later and from AppCompatDelegate otherwise. A tap
 * updates the local selection and writes the same tag through whichever of the two is in use.
 */
package locale

import android.app.LocaleManager
import android.os.Build
import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.os.LocaleListCompat
import app.theme.AppTheme
import com.prileza.check.list.base.NormalNav

/** The app's languages as (language tag, name); the empty tag follows the system. */
private val locales = listOf("" to "跟随系统", "zh-CN" to "简体中文")

/**
 * The app language: picking a row applies it at once, through the system's per-app language from
 * Android 13 (AppCompatDelegate reaches it only through AppCompat activities) and AppCompatDelegate before.
 */
@Composable
fun LocaleConfigScreen(onBack: () -> Unit) {
    // Null below API 33; that null is what sends both the initial read and every tap to
    // AppCompatDelegate.
    val localeManager = if (Build.VERSION.SDK_INT >= 33) LocalContext.current.getSystemService(LocaleManager::class.java) else null
    // A row is marked only when this comma-joined tag string equals its tag exactly, so with two
    // app locales set, no row is marked.
    var selected by remember { mutableStateOf(localeManager?.applicationLocales?.toLanguageTags() ?: AppCompatDelegate.getApplicationLocales().toLanguageTags()) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
    ) {
        Spacer(modifier = Modifier.statusBarsPadding())
        NormalNav(
            title = "语言设置",
            onBack = onBack
        )
        locales.forEach { (tag, name) ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Setting selected first moves the radio mark at once, before the new
                        // language is applied, which may recreate the activity.
                        selected = tag
                        if (localeManager != null) localeManager.applicationLocales = LocaleList.forLanguageTags(tag)
                        else AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tag))
                    }
                    .padding(horizontal = AppTheme.dimens.horizontalPadding, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = name,
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.primary,
                )
                // onClick null leaves taps to the row's clickable, so the whole row, not only the
                // button, picks the language.
                RadioButton(selected = tag == selected, onClick = null)
            }
        }
    }
}
