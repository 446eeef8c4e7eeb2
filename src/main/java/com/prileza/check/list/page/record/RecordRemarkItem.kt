/*
 * Draws the remark text of one check record as a rounded surface-colored card inside a lazy list
 * item, followed by a fixed gap. The entity is held at construction and read on each composition,
 * and renderRemark can only be called from a LazyItemScope.
 */
package com.prileza.check.list.page.record

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.theme.Layout
import com.prileza.check.list.domain.room.po.CheckRecordEntity

class RecordRemarkItem(private val entity: CheckRecordEntity) {

    @Composable
    fun LazyItemScope.renderRemark() {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The modifier order matters: clipping and background come before the inner padding,
            // so the padding sits inside the colored card rather than around it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(Layout.roundShape.card)
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(Layout.padding.medium * 0.88f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "备注：")
                // A null remark shows as empty text, so the fixed label is still drawn. A weight
                // of 1f gives the remark all remaining width, so long text wraps beside the label
                // instead of pushing it aside.
                Text(
                    text = entity.contentRemark ?: "",
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onBackground.copy(0.6f)
                )
            }
            // Adds the gap to the next list item below the card.
            Spacer(modifier = Modifier.height(Layout.padding.itemSpace))
        }
    }

}
