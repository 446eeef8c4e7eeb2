package preview

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.list.base.FilePreviewerState

/** Covers the page with the file the previewer was opened at; a tap or back closes it. */
@Composable
fun PreviewLayer(state: FilePreviewerState) {
    val files = state.fileEntities
    if (files.isEmpty()) return
    val close = { files.clear() }
    BackHandler(onBack = close)
    val index = state.currentIndex.value.coerceIn(0, files.lastIndex)
    val file = files[index]
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.9f))
            .clickable(onClick = close),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = "${file.name ?: file.path ?: file.id}  ${index + 1}/${files.size}", color = Color.White)
    }
}
