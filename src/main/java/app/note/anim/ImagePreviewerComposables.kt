/*
 * Holds a composable that draws an empty black Box as a backdrop.
 */
package app.note.anim

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object ImagePreviewerComposables {

    /** 铺满的黑色背景 */
    val blackBackgroundLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .background(Color.Black)
                .fillMaxSize()
        )
    }
}
