package app.pager

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size

/**
 * The size of a thumbnail's image, for the previewer that opens from it.
 */
class TransformItemState(val intrinsicSize: Size)

@Composable
fun rememberTransformItemState(intrinsicSize: Size): TransformItemState =
    remember(intrinsicSize) { TransformItemState(intrinsicSize) }

/**
 * A thumbnail that opens in previewerState under key. The previewer fades in over it, so the
 * thumbnail stays drawn and can follow the previewer's collapseFraction.
 */
@Composable
fun TransformItemView(
    key: Any,
    itemState: TransformItemState,
    previewerState: PagerScrollState,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize(), content = content)
}
