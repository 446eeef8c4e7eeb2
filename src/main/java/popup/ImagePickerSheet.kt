package popup

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import app.list.base.ImagePickerState
import coil3.compose.AsyncImage

/**
 * The full-screen preview of [state]'s images, up while it holds a pager state; a tap or back
 * closes it.
 */
@Composable
internal fun ImagePickerSheet(state: ImagePickerState) {
    val pagerState = state.uiState.value ?: return
    BackHandler { state.uiState.value = null }
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .clickable { state.uiState.value = null },
    ) { page ->
        state.images.getOrNull(page)?.let { image ->
            AsyncImage(
                model = image.localPath,
                contentDescription = image.name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        }
    }
}
