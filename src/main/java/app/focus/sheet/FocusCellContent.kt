/*
 * Builds a composable renderer that maps a flat grid index to a cell. Indices below headerCount
 * get an empty full-width placeholder. Every later index draws a square rounded tile whose color
 * comes from blockColorOf, and today's empty block also gets an outline through isEmptyBlock.
 */
package app.focus.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.Layout
import com.prileza.check.list.domain.room.po.FocusRecordEntity

/** Header 占位 + 格子内容；index 小于 headerCount 时只放一个空占位 */
internal fun FocusCellContent(
    headerCount: Int,
    blocks: List<Pair<Long, List<FocusRecordEntity>>>,
): @Composable (Int) -> Unit = { index ->
    if (index < headerCount) {
        Box(modifier = Modifier.fillMaxWidth()) {}
    } else {
        // Indices are offset by headerCount, so with headerCount 2, index 2 reads blocks[0]. An
        // index at or beyond headerCount + blocks.size throws.
        val block = blocks[index - headerCount]
        val blockColor = blockColorOf(block)
        val roundShape = Layout.getRoundShape().blockShape()
        // aspectRatio(1f) makes each tile as tall as the width its grid column gives it.
        val mod = Modifier.fillMaxWidth().aspectRatio(1f).clip(roundShape)
        val emptyMod = if (isEmptyBlock(block)) {
            mod.border(1.dp, MaterialTheme.colorScheme.primary, roundShape)
        } else {
            mod
        }
        Box(modifier = emptyMod.background(blockColor))
    }
}
