/*
 * Holds one prebuilt composable for a lazy list item that centres the shared empty-list view
 * across the full width, 80 dp below the item's top.
 */
package app.note.sheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.ListEmptyView

/**
 * 笔记主体 Lambda 缓存存储
 */
object NoteBodyLambdas {

    /**
     * Built once when the object is first used, so every call to getBodyItemContent returns this
     * same lambda instance.
     */
    private val bodyItemContent: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 80.dp),
            contentAlignment = Alignment.Center
        ) {
            ListEmptyView()
        }
    }

    fun getBodyItemContent() = bodyItemContent
}
