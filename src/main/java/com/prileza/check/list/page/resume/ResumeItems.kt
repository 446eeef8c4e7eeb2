/*
 * Builds the read-only view of a deleted check: the header title, the info block and each answered
 * item. All of them share one alignment setting through StoreState.
 */
package com.prileza.check.list.page.resume

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.theme.Layout
import app.util.StoreState
import com.prileza.check.list.domain.room.po.SimpleCommitItem
import com.prileza.check.list.domain.room.po.getCheckEmojiTitle
import com.prileza.check.list.page.detail.DetailCheckItem
import com.prileza.check.list.page.detail.DetailYesOrNoRaw

/**
 * The title goes through getCheckEmojiTitle, null included, and is drawn at 22sp.
 */
@Composable
fun ResumeHeader(title: String?) {
    Text(text = getCheckEmojiTitle(title), fontSize = 22.sp)
}

/**
 * Description, creation time and the answered count; the alignment switch writes the setting.
 */
@Composable
fun ResumeInfo(
    description: String?,
    createTime: String,
    itemList: List<SimpleCommitItem>,
    alignLeftFlow: StoreState<Boolean>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(Layout.padding.itemSpace)) {
        // A null or empty description leaves no blank line.
        if (!description.isNullOrEmpty()) {
            Text(text = description, color = MaterialTheme.colorScheme.onBackground.copy(0.6F))
        }
        Text(text = createTime, color = MaterialTheme.colorScheme.onBackground.copy(0.4F))
        // An item counts once its checked value is non-null, whatever that value is. Three items
        // with one null give checkedCount 2 and totalCount 3.
        DetailYesOrNoRaw(
            checkedCount = itemList.count { it.checked.value != null },
            totalCount = itemList.size,
            alignLeft = alignLeftFlow.current,
            onAlignmentChanged = { alignLeftFlow.update(it) },
        )
    }
}

/**
 * A deleted check's item, shown as it was answered; it can't be changed here.
 */
@Composable
fun ResumeItem(
    alignLeftFlow: StoreState<Boolean>,
    commitItem: SimpleCommitItem,
) {
    // The empty onChecked callback drops taps, so the answers stay as saved; alignment follows the
    // same setting as ResumeInfo.
    DetailCheckItem(
        alignLeft = alignLeftFlow.current,
        checkItem = commitItem,
        onChecked = { },
    )
}
