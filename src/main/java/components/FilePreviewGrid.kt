package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.list.base.FilePreviewerState
import com.prileza.check.list.domain.room.po.FileEntity
import kotlinx.coroutines.launch

/** The attached files, each opening the previewer at itself; nothing while show is false. */
@Composable
fun FilePreviewGrid(show: Boolean, previewerState: FilePreviewerState, files: List<FileEntity>) {
    if (!show) return
    val scope = rememberCoroutineScope()
    Column(modifier = Modifier.fillMaxWidth()) {
        files.forEachIndexed { index, file ->
            Text(
                text = "📎 ${file.name ?: file.id}",
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { scope.launch { previewerState.open(index, files) } }
                    .padding(vertical = 4.dp),
            )
        }
    }
}
