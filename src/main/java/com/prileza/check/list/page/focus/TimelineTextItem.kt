/*
 * Shows one text as a lazy-list timeline row: the text is the label, with no end marker and the
 * shared fixedBoxLambda as content.
 */
package com.prileza.check.list.page.focus

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import app.focus.sheet.DisplayMode
import app.focus.sheet.FocusDetailLambdas

class TimelineTextItem(
    private val text: String,
) {
    @Composable
    fun Content(scope: LazyItemScope) {
        TimelineItemRow(
            DisplayMode.None,
            text,
            FocusDetailLambdas.fixedBoxLambda,
        )
    }
}
