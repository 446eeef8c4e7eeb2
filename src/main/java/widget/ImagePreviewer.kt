package widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil3.compose.rememberAsyncImagePainter

/** The image path a previewer shows full screen; null while closed. */
class PreviewerState {
    val path = mutableStateOf<String?>(null)

    fun open(path: String) {
        this.path.value = path
    }

    fun close() {
        path.value = null
    }
}

/** Shows the opened image full screen; a tap closes it. */
@Composable
fun ImagePreviewer(state: PreviewerState) {
    val path = state.path.value ?: return
    Dialog(
        onDismissRequest = { state.close() },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Image(
            painter = rememberAsyncImagePainter(path),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .clickable { state.close() },
        )
    }
}
