/*
 * Draws the bottom panel for the draft image the pager is showing. It indexes the picker state's
 * image list with the pager's current page, then looks up a file record by the item's fileId. Only
 * when no record is found does it add a warning for a lost or oversized file, and a delete button
 * passes the item to the state's onRemove handler.
 */
package app.list.base

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.prileza.check.list.base.MainConfirmButton
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.domain.room.po.FileEntity

import app.check.DraftImageItem
import app.check.FileUseCase
import app.theme.Layout
import app.util.formatFileSize

import androidx.compose.foundation.pager.PagerState

class DraftImagePreviewItem(
    private val state: ImagePickerState,
    private val pager: PagerState,
    private val fileUseCase: FileUseCase
) {
    @Composable
    fun AnimatedVisibilityScope.drawPreviewContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            OnePixelLine()

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Layout.padding.medium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Reading currentPage during composition makes the panel redraw when the user
                // swipes to another page.
                val currentIndex = pager.currentPage
                // The bounds check covers an empty list or a page index past the end, for example
                // after a removal. In that case nothing, not even the delete button, is drawn.
                state.images.let { drafts ->
                    if (currentIndex in drafts.indices) {
                        val item: DraftImageItem = drafts[currentIndex]
                        // 查找文件实体
                        val fileEntity: FileEntity? = fileUseCase.filesByName[item.fileId]
                        // Warnings appear only when the lookup fails; an item with a matching
                        // record shows no warning even if its flags are set.
                        if (fileEntity == null) {
                            // The lost-file case wins: an item with hasFile false shows only this
                            // message, even if isOverLimit is also true.
                            if (!item.hasFile) {
                                Text(
                                    text = "‼️ 文件已丢失",
                                    color = MaterialTheme.colorScheme.error
                                )
                                Spacer(Modifier.height(Layout.padding.small))
                            } else if (item.isOverLimit) {
                                // 10 MiB
                                val maxSize = 10485760L
                                // A null size is shown as zero, so the second line reads the limit
                                // against 0.
                                val currentSize = item.size ?: 0L
                                Text(
                                    text = "🚫 文件大小超过限制",
                                    color = MaterialTheme.colorScheme.error
                                )
                                Spacer(Modifier.height(Layout.padding.large))
                                Text(text = "💾 最大：${maxSize.formatFileSize()}，当前：${currentSize.formatFileSize()}")
                                Spacer(Modifier.height(Layout.padding.small))
                            }
                        }
                        // The button is drawn for every valid index, whether or not a warning was
                        // shown.
                        MainConfirmButton(
                            text = "删除",
                            background = MaterialTheme.colorScheme.error,
                            onConfirm = {
                                state.onRemove(item)
                            }
                        )
                    }
                }
            }

            // Adds space the height of the navigation bar inset so the button stays above the
            // system bar.
            Spacer(modifier = Modifier.navigationBarsPadding())
        }
    }
}
