package app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.painter.Painter
import app.check.FileUseCase
import coil3.compose.AsyncImagePainter
import coil3.compose.LocalPlatformContext
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import com.prileza.check.list.domain.room.po.FileEntity
import org.koin.compose.koinInject

/**
 * Loads data (a file path or an address) decoded to at most size pixels a side; onState hears each
 * state of the load. An empty data loads nothing.
 */
@Composable
fun rememberCommonImageLoader(
    data: String,
    size: Int,
    onState: (AsyncImagePainter.State) -> Unit = {},
): Painter {
    val context = LocalPlatformContext.current
    val request = remember(data, size) { ImageRequest.Builder(context).data(data).size(size).build() }
    return rememberAsyncImagePainter(request, onState = onState)
}

/** Loads model at its own size; onState hears each state of the load. */
@Composable
fun rememberImageRequest(model: String, onState: (AsyncImagePainter.State) -> Unit = {}): Painter =
    rememberAsyncImagePainter(model, onState = onState)

/**
 * The image at url for a previewer: its painter and its size, which is unspecified until it has
 * loaded.
 */
@Composable
fun rememberCoilImageLoader(url: String): Pair<Any, Size> {
    val painter = rememberAsyncImagePainter(url)
    return painter to painter.intrinsicSize
}

/** The image at a file path for a previewer, as rememberCoilImageLoader. */
@Composable
fun rememberPathImageLoader(path: String): Pair<Any, Size> = rememberCoilImageLoader(path)

/** The local copy of a stored file for a previewer, as rememberCoilImageLoader. */
@Composable
fun rememberFileImageSource(fileEntity: FileEntity): Pair<Any, Size> {
    val fileUseCase = koinInject<FileUseCase>()
    val userId by fileUseCase.pathFlow.collectAsState(null)
    return rememberCoilImageLoader(fileUseCase.getFileItem(userId, fileEntity)?.toString() ?: "")
}
