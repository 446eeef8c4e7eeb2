/*
 * Shows a checklist item's text in a row, filling the width left by the other children and
 * striking the text through while the item is checked. Color and checked are read as state inside
 * the composable, so when either changes, the text is redrawn.
 */
package com.prileza.check.list.page.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import com.prileza.check.list.domain.room.po.SimpleCommitItem

class CommitItemTextLambda(
    val scope: RowScope,
    val item: SimpleCommitItem,
    val color: State<Color>,
    private val checked: MutableState<Boolean>,
) {
    @Composable
    fun drawItemText() {
        // Weight is only available as a RowScope extension, so the modifier is built inside the
        // passed scope.
        val itemTextModifier = with(scope) {
            Modifier.weight(1f)
        }
        Text(
            modifier = itemTextModifier,
            text = item.content,
            color = color.value,
            textAlign = TextAlign.Start,
            textDecoration = getCheckState(checked)?.let {
                // getCheckState returns null when unchecked, which leaves the text without
                // decoration.
                TextDecoration.LineThrough
            }
        )
    }
}

// Non-null (true) while the item is checked, null otherwise.
private fun getCheckState(checked: MutableState<Boolean>): Boolean? = checked.value.takeIf { it }
