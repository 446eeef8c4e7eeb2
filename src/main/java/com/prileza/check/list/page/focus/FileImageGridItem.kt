/*
 * Wraps a grid of file images as one lazy-list item, drawing the stored list state and files
 * inside a rounded surface card.
 */
package com.prileza.check.list.page.focus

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

import app.list.base.FileImageMiniGridLayout
import app.list.base.FileListState
import app.theme.Layout

import com.prileza.check.list.domain.room.po.FileEntity

class FileImageGridItem(
    private val fileListState: FileListState,
    private val fileList: List<FileEntity>,
) {
    @Composable
    fun Content(scope: LazyItemScope) {
        // Modifier order sets the look: bottom padding comes before clip and background, so it
        // leaves a gap outside the card, while the final padding, 0.88 of the horizontal spacing,
        // insets the grid inside the surface.
        Box(
            modifier = Modifier
                .padding(bottom = Layout.padding.bottom)
                .fillMaxWidth()
                .clip(Layout.shape.round)
                .background(MaterialTheme.colorScheme.surface)
                .padding(all = Layout.padding.horizontal * 0.88f),
            contentAlignment = Alignment.TopStart,
        ) {
            FileImageMiniGridLayout(fileListState, fileList)
        }
    }
}
