package sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.list.base.ImagePickerState
import app.note.sheet.TagInputState
import app.theme.Layout
import app.util.formatDate
import coil3.compose.AsyncImage
import kotlinx.coroutines.launch

/**
 * The editor's header while editing: the mark time ([tagInputState], a tap asks for a new one
 * through [currentOnSave]), the tags (a tap opens the tag sheet) and the draft images (a tap
 * previews one, × removes it).
 */
@Composable
internal fun DraftExtendColumn(
    tagInputState: Long?,
    autoTagInputState: TagInputState,
    draftImages: ImagePickerState,
    currentOnSave: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val pagerState = rememberPagerState { draftImages.images.size }
    val hintColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f)
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Layout.padding.medium),
    ) {
        Text(
            "\uD83D\uDCC5 " + (tagInputState?.formatDate() ?: "设置日期"),
            modifier = Modifier
                .padding(horizontal = Layout.padding.large)
                .clickable(onClick = currentOnSave),
            color = hintColor,
        )
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Layout.padding.large)
                .clickable { autoTagInputState.expand() },
            horizontalArrangement = Arrangement.spacedBy(Layout.padding.small),
        ) {
            if (!autoTagInputState.hasTags()) Text("#添加标签", color = hintColor)
            autoTagInputState.tags.forEach { Text("#$it", color = MaterialTheme.colorScheme.primary) }
        }
        if (draftImages.hasContent()) {
            LazyRow(
                contentPadding = PaddingValues(horizontal = Layout.padding.large),
                horizontalArrangement = Arrangement.spacedBy(Layout.padding.small),
            ) {
                itemsIndexed(draftImages.images, key = { _, it -> it.fileId }) { index, image ->
                    Box(contentAlignment = Alignment.TopEnd) {
                        AsyncImage(
                            model = image.localPath,
                            contentDescription = image.name,
                            modifier = Modifier
                                .size(80.dp)
                                .clip(Layout.roundShape.medium)
                                .clickable {
                                    draftImages.uiState.value = pagerState
                                    scope.launch { pagerState.scrollToPage(index) }
                                },
                            contentScale = ContentScale.Crop,
                        )
                        Text(
                            "×",
                            modifier = Modifier
                                .clip(Layout.roundShape.medium)
                                .background(MaterialTheme.colorScheme.surface)
                                .clickable { draftImages.onRemove(image) }
                                .padding(horizontal = Layout.padding.small),
                        )
                    }
                }
            }
        }
    }
}
