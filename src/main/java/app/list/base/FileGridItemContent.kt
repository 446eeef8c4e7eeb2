/*
 * Renders one square grid cell as a composable that takes the cell index. The cell shows
 * files[index] through FileImageBlock and marks it when checked is true. On the last index, when
 * restCount is positive, it also draws a dimmed layer with "+restCount". When selectable, a tap
 * launches state.open(index, files) in the given scope and a long press calls onClick; otherwise
 * the cell ignores input.
 */
package app.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import app.theme.Layout
import com.prileza.check.list.domain.room.po.FileEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 宫格项内容 Lambda：渲染单个图片缩略图，并叠加"还有N张"遮罩
class FileGridItemContent(
    private val files: List<FileEntity>,
    private val selectable: Boolean,
    private val onClick: () -> Unit,
    private val scope: CoroutineScope,
    private val state: FileListState,
    private val checked: Boolean,
    private val restCount: Int,
    private val allFiles: List<FileEntity>,
) : @Composable (Int) -> Unit {

    /**
     * The index must lie within files, because files[index] is read directly and an out-of-range
     * value throws.
     */
    @Composable
    override fun invoke(
        index: Int,
    ) {
        val shape = Layout.roundShape.medium
        // Clip comes before background so the fill follows the rounded shape. Because aspectRatio
        // comes after fillMaxWidth, the cell is a square as wide as its slot.
        val modifier = run {
            val base = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(shape)
                .background(MaterialTheme.colorScheme.background)
                .border(getImageGridBorderWidth(), getImageGridBorderColor(), shape)
            // 单击交给状态处理当前文件，长按回调外部传入的 onClick
            if (selectable) base.combinedClickable(
                onLongClick = onClick,
                onClick = {
                    scope.launch { state.open(index, files) }
                }
            ) else base
        }
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // The checked flag is passed as the cover mask, so FileImageBlock draws the selection
            // state.
            FileImageBlock(
                fileEntity = files[index],
                imageShowCorner = 540,
                imageCoverMask = checked,
                previewerState = state,
            )
            // "还有N张" 遮罩：overlays 最后一张图上
            // 仅在 restCount > 0 时显示，且只覆盖 files 的最后一项
            if (restCount > 0 && index == files.lastIndex) {
                // This layer fills the square parent. With three files and restCount 5, only index
                // 2 gets it, showing "+5" over its image.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.32f)),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = "+$restCount",
                        modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.8f),
                        fontSize = Layout.fontSize.medium * 2f,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}
