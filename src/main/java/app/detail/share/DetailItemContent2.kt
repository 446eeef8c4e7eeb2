/*
 * Renders one entry of a lazy list of check items: a full-width box, spaced from the entry above
 * and animated when items are added, removed or moved, wraps a DetailCheckItem. Check changes go
 * straight to the CheckDetailModel, and double clicks reach the caller's handler only when one is
 * given.
 */
package app.detail.share

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.Layout
import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.domain.room.po.SimpleCommitItem
import com.prileza.check.list.page.detail.DetailCheckItem

class DetailItemContent2() {

    /**
     * The LazyItemScope receiver is what makes animateItem available, so this must be called from
     * within a lazy list's item content.
     */
    @Composable
    fun LazyItemScope.renderDetailItem(
        selected: Boolean,
        commitItem: SimpleCommitItem,
        detailModel: CheckDetailModel,
        onItemClick: ((SimpleCommitItem) -> Unit)?,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Layout.padding.itemSpacing)
                .animateItem(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The selected flag only sets alignLeft, so selection changes the item's alignment.
            DetailCheckItem(
                alignLeft = selected,
                checkItem = commitItem,
                onChecked = {
                    detailModel.setCheckItemCheck(
                        commitItem,
                        it
                    )
                },
                // Only clickable when a click handler was supplied
                onDoubleClick = if (null != onItemClick) {
                    { onItemClick(commitItem) }
                } else null,
            )
        }
    }

}
