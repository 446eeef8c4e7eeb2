/*
 * Draws an image model as a full-size picture. The Image overload is chosen from the model's
 * runtime type, and one model type is allowed to draw itself.
 */
package app.note.anim

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import previewer.CheckHistoryStoreEntity

object TransformImageComposables {
    /**
     * Painter, ImageBitmap and ImageVector each fill the parent and use Crop, so the picture
     * covers the whole area and any overflow is clipped. A model of any other type draws nothing,
     * because the when has no else branch.
     */
    val transformImageLambda: @Composable (model: Any) -> Unit = { model ->
        when(model){
            is Painter -> Image(
                painter = model, contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            is ImageBitmap -> Image(
                bitmap = model, contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            is ImageVector -> Image(
                imageVector = model, contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            is CheckHistoryStoreEntity -> {  model.content().invoke() }
        }
    }
}
