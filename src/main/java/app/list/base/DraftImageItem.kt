/*
 * Wraps one draft image entry for a lazy list. Content passes spec and title to
 * AppContext.drawItem, and drawItem's rowItem slot renders DraftImageCard. The card receives the
 * stored private arguments in their declared order. The draftItem parameter is the app.check type
 * of the same simple name, which is why it is fully qualified.
 */
package app.list.base

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import app.check.FileUseCase
import app.scroll.AppContext
import app.scroll.ShapeSpec
import kotlinx.coroutines.CoroutineScope

class DraftImageItem(
    val spec: ShapeSpec,
    val title: String,
    private val draftItem: app.check.DraftImageItem,
    private val fileUseCase: FileUseCase,
    private val path: String,
    private val itemWidth: Float,
    private val shape: RoundedCornerShape,
    private val itemHeight: Float,
    private val scope: CoroutineScope,
    private val rowState: ImagePickerState,
) {
    @Composable
    fun Content(item: LazyItemScope) {
        AppContext.drawItem(
            item,
            spec,
            title,
            rowItem = {
                DraftImageCard(
                    draftItem,
                    fileUseCase,
                    path,
                    itemWidth,
                    shape,
                    itemHeight,
                    scope,
                    rowState,
                )
            }
        )
    }
}
