package widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.check.DraftImageItem
import app.theme.Layout
import coil3.compose.AsyncImage

/** The images of a note in a row of square thumbnails. */
@Composable
fun AttachmentRow(images: List<DraftImageItem>) {
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = Layout.padding.large),
        horizontalArrangement = Arrangement.spacedBy(Layout.padding.small),
    ) {
        items(images, key = { it.fileId }) { image ->
            AsyncImage(
                model = image.localPath,
                contentDescription = image.name,
                modifier = Modifier.size(80.dp).clip(Layout.roundShape.medium),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
