/*
 * Draws the image inside one draft card: the loaded picture when the file is on disk, otherwise a
 * placeholder for a known file entry, or an error view once loading has failed.
 */
package app.list.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImagePainter
import com.prileza.check.list.domain.room.po.FileEntity

class DraftImageContent(
    private val showPainter: Boolean,
    private val painter: Painter,
    private val entity: FileEntity?,
    private val painterState: MutableState<AsyncImagePainter.State>,
    private val lengthState: MutableState<Long>,
) {
    @Composable
    fun renderContent(it: Any) {
        if (showPainter) {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )
        }
        // A missing file with a known entry gets the placeholder, whose reported value is written
        // to lengthState; in DraftImageCard that state is the remember key of the existence check.
        if (!showPainter && entity != null)
            NotExistImage(entity) { lengthState.value = it }
        else if (painterState.value is AsyncImagePainter.State.Error)
            ErrorImage()
    }
}
