/*
 * Shows a modal bottom sheet while FocusSheetState holds a title. show sets the title, and hide
 * clears it; hide runs on dismiss or from the close button.
 */
package focus

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import app.theme.AppTheme

/** The focus sheet of a page, showing the title of what it was opened for. Nothing on the detail page opens it yet. */
class FocusSheetState {
    /**
     * Null means hidden; any non-null title shows the sheet.
     */
    val title = mutableStateOf<String?>(null)

    fun show(title: String) {
        this.title.value = title
    }

    fun hide() {
        title.value = null
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FocusSheet(state: FocusSheetState) {
    // Returns before composing the sheet when there is no title, so hide removes the sheet from
    // composition.
    val title = state.title.value ?: return
    // Swiping down or tapping outside ends in hide as well.
    ModalBottomSheet(onDismissRequest = { state.hide() }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.spacing.large)
                .navigationBarsPadding(),
        ) {
            Text(text = "⏱ $title")
            TextButton(onClick = { state.hide() }) { Text("关闭") }
        }
    }
}
