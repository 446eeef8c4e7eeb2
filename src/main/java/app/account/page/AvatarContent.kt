/*
 * Draws a small circular avatar thumbnail and registers it as a transform item of the shared pager
 * state, which is passed in as the previewer state. The image loads asynchronously, and its
 * intrinsic size seeds the transform item state. The inner corner radius follows the pager's
 * collapse fraction, so the image's rounding changes as the surrounding layout collapses. Nothing
 * is drawn when there is no avatar URL.
 */
package app.account.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.api.AccountInfo
import coil3.compose.rememberAsyncImagePainter
import app.pager.PagerScrollState
import com.jvziyaoyao.scale.zoomable.previewer.TransformItemView
import com.jvziyaoyao.scale.zoomable.previewer.rememberTransformItemState

class AvatarContent(
    private val accountInfo: AccountInfo,
    private val pagerState: PagerScrollState
) {
    @Composable
    fun renderAvatar() {
        accountInfo.avatarUrl.let { avatarUrl ->
            if (avatarUrl != null) {
                val painter = rememberAsyncImagePainter(avatarUrl)
                // While the painter still reports Size.Unspecified, a 100×100 placeholder gives
                // the transform state a usable size.
                val painterSize =
                    if (painter.intrinsicSize != Size.Unspecified) painter.intrinsicSize
                    else Size(100f, 100f)
                val itemState = rememberTransformItemState(intrinsicSize = painterSize)
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.background)
                        .padding(1.2f.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    TransformItemView(
                        key = avatarUrl,
                        itemState = itemState,
                        previewerState = pagerState
                    ) {
                        // 找到父组件的过渡状态
                        var clip = 1 - pagerState.collapseFraction.value
                        // The clamp stops a fraction above 1 from giving a negative radius. For
                        // example, fraction 0.25 gives clip 0.75 and a 300 dp radius, while
                        // fraction 1 gives 0 dp and square corners.
                        if (clip < 0) clip = 0f
                        Image(
                            painter = painter,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize()
                                .clip(RoundedCornerShape((clip * 400).dp))
                                .align(Alignment.Center),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
        }
    }
}
