/*
 * Shows a record's tags as a mini image grid in a rounded card within a lazy list item. Each tag
 * name is resolved to file entities through a FileUseCase taken from Koin, and the shared
 * FileListState is passed to the grid as its previewer state.
 */
package com.prileza.check.list.page.record

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.theme.Layout
import app.list.base.FileImageMiniGridLayout
import app.list.base.FileListState
import app.check.FileUseCase
import org.koin.compose.koinInject

class RecordTagItem(private val tags: List<String>, private val listState: FileListState) {

    @Composable
    fun LazyItemScope.renderTags() {

        // The bottom padding comes before the clip and background, so the gap lies outside the
        // card, while the last padding insets the grid inside it.
        Box(
            modifier = Modifier
                .padding(bottom = Layout.padding.itemSpace)
                .fillMaxWidth()
                .clip(Layout.roundShape.card)
                .background(MaterialTheme.colorScheme.surface)
                .padding(Layout.padding.medium * 0.88f),
            contentAlignment = Alignment.TopStart
        ) {
            // The use case is resolved from Koin at composition time, so a FileUseCase binding
            // must be registered.
            val fileUseCase: FileUseCase = koinInject()
            FileImageMiniGridLayout(
                previewerState = listState,
                fileEntities = fileUseCase.getFileEntitiesByNames(tags)
            )
        }
    }
}
