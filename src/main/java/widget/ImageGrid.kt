package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.theme.AppTheme
import coil3.compose.rememberAsyncImagePainter
import file.ImageItem
import androidx.compose.foundation.Image

/**
 * The images of a draft, with the actions on them. selected is the image opened in the popup.
 */
class ImageGridState(
    val images: SnapshotStateList<ImageItem>,
    val onAdd: (Boolean) -> Unit,
    val onMove: (Int, Int) -> Unit,
    val onRemove: (ImageItem) -> Unit,
) {
    val selected = mutableStateOf<ImageItem?>(null)
}

/** The images as 72dp tiles and a last tile that adds one from the album. */
@Composable
fun ImageGrid(
    state: ImageGridState,
    background: Color,
    contentPadding: PaddingValues,
) {
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(contentPadding),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.small),
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.small),
    ) {
        state.images.forEach { image ->
            Image(
                painter = rememberAsyncImagePainter(image.path),
                contentDescription = image.name,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(72.dp)
                    .clip(AppTheme.shapes.medium)
                    .background(background)
                    .clickable { state.selected.value = image },
            )
        }
        Box(
            modifier = Modifier
                .size(72.dp)
                .clip(AppTheme.shapes.medium)
                .background(background)
                .clickable { state.onAdd(false) },
            contentAlignment = Alignment.Center,
        ) {
            Text(text = "+", color = MaterialTheme.colorScheme.onBackground.copy(0.6F))
        }
    }
}

/** The selected image large, with moving it to the front and removing it. */
@Composable
fun ImageGridPopup(state: ImageGridState) {
    val image = state.selected.value ?: return
    Dialog(onDismissRequest = { state.selected.value = null }) {
        Column(
            modifier = Modifier
                .clip(AppTheme.shapes.large)
                .background(MaterialTheme.colorScheme.surface)
                .padding(AppTheme.spacing.medium),
        ) {
            Image(
                painter = rememberAsyncImagePainter(image.path),
                contentDescription = image.name,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .fillMaxWidth()
                    .size(320.dp),
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AppTheme.spacing.medium),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                val index = state.images.indexOf(image)
                Text(
                    text = "移到最前",
                    modifier = Modifier.clickable(enabled = index > 0) {
                        state.onMove(index, 0)
                        state.selected.value = null
                    },
                    color = MaterialTheme.colorScheme.primary,
                )
                Text(
                    text = "删除",
                    modifier = Modifier.clickable {
                        state.onRemove(image)
                        state.selected.value = null
                    },
                    color = MaterialTheme.colorScheme.error,
                )
            }
        }
    }
}
