/*
 * Shows an image loaded from a URL at full width with its height scaled to match, using a Coil
 * request that skips the memory cache. Tapping it hands the text value, not the URL, to the
 * caller, and only when that text is present.
 */
package app.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil3.compose.rememberAsyncImagePainter
import coil3.request.CachePolicy
import coil3.request.ImageRequest

@Composable
fun AvatarImage(
    url: String,
    text: String?,
    onClick: (String) -> Unit
) {
    val context = LocalContext.current
    // A new request is built on each recomposition. Because memory caching is disabled, the image
    // is never served from Coil's in-memory copy.
    val imageRequest = ImageRequest.Builder(context)
        .data(url)
        .memoryCachePolicy(CachePolicy.DISABLED)
        .build()
    val titleAsyncImagePainter = rememberAsyncImagePainter(
        model = imageRequest,
    )
    // The click is enabled only when text is non-null and non-empty, so null or an empty string
    // gives an image that does not respond to taps.
    Image(
        painter = titleAsyncImagePainter,
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(text.isNullOrEmpty().not(), onClick = {
                text?.let { onClick(it) }
            }),
        contentScale = ContentScale.FillWidth,
    )
}
