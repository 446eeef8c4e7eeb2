package app.pager

import androidx.compose.animation.core.animate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

/**
 * The direction a drag dismisses the image previewer in.
 */
enum class PagerDirection { Up, Down }

/**
 * State of the full-screen image previewer. The images are read through listSize and listItem at
 * call time, so items added to the caller's list later are seen. collapseFraction runs from 0
 * (closed) to 1 (open) while the previewer opens and back while it closes.
 */
class PagerScrollState(
    val scope: CoroutineScope,
    val direction: PagerDirection,
    val listSize: () -> Int,
    val listItem: (Int) -> Any,
) {
    val visible = mutableStateOf(false)
    val page = mutableIntStateOf(0)
    val collapseFraction = mutableFloatStateOf(0f)

    /** Animates the previewer out and hides it. */
    suspend fun close() {
        animate(collapseFraction.floatValue, 0f) { value, _ -> collapseFraction.floatValue = value }
        visible.value = false
    }
}

@Composable
fun rememberPagerScrollState(
    coroutineScope: CoroutineScope,
    direction: PagerDirection,
    listSize: () -> Int,
    listItem: (Int) -> Any,
): PagerScrollState = remember {
    PagerScrollState(coroutineScope, direction, listSize, listItem)
}

/**
 * Opens the previewer at page and suspends until its open animation ends; page must be below
 * listSize().
 */
suspend fun PagerScrollState.scrollToPage(page: Int = 0) {
    this.page.intValue = page
    visible.value = true
    animate(collapseFraction.floatValue, 1f) { value, _ -> collapseFraction.floatValue = value }
}
