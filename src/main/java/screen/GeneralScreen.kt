package screen

import androidx.compose.runtime.Composable
import app.general.page.GeneralPage

/** The general settings page with the entries of its sub-pages: navigation bar, page scale, colours and language. */
@Composable
fun GeneralScreen(
    onTabConfig: () -> Unit,
    onScaleConfig: () -> Unit,
    onColorConfig: () -> Unit,
    onLocaleConfig: () -> Unit,
    onExtraConfig: (() -> Unit)? = null,
    onBack: () -> Unit,
) {
    GeneralPage(onTabConfig, onColorConfig, onExtraConfig, onBack, onScaleConfig, onLocaleConfig)
}
