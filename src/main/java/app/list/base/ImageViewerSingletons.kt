/*
 * Collects capture-free composable lambdas as static fields visible to Java. The first reuses
 * ImageViewerLambda1's instance. The rest are written inline here, separate from the matching
 * objects in ImageViewerLambda2 to 5, though they behave the same.
 */
package app.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.jvziyaoyao.scale.zoomable.zoomable.ZoomableViewState

// 不捕获外部变量的 Composable lambda 单例
object ImageViewerSingletons {
    @JvmField
    val `imageViewerLambda-1`: @Composable (model: Any, visualState: ZoomableViewState) -> Unit = ImageViewerLambda1.instance

    @JvmField
    val `imageViewerLambda-2`: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Black),
        )
    }

    @JvmField
    val `imageViewerLambda-3`: @Composable () -> Unit = { }

    /**
     * The playing flag is accepted and ignored, as in ImageViewerLambda4.
     */
    @JvmField
    val `imageViewerLambda-4`: @Composable (Boolean) -> Unit = { isPlaying -> }

    @JvmField
    val `imageViewerLambda-5`: @Composable () -> Unit = { }
}
