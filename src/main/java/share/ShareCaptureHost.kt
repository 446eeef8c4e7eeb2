package share

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalView
import androidx.core.view.drawToBitmap

/** Takes a picture of the page its host is placed in. */
class ShareCaptureState {
    internal var view: View? = null

    fun capture(): ImageBitmap? = view?.takeIf { it.width > 0 && it.height > 0 }?.drawToBitmap()?.asImageBitmap()
}

/** Binds the state to the page's view while the host is in composition. */
@Composable
fun ShareCaptureHost(state: ShareCaptureState) {
    val view = LocalView.current
    DisposableEffect(view) {
        state.view = view
        onDispose { state.view = null }
    }
}
