/*
 * Renders a completed check's detail by passing the held CheckDetailModel to
 * DetailCompletedColumn, with no callbacks or state.
 */
package com.prileza.check.list.page.detail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.detail.share.DetailCompletedColumn
import com.prileza.check.list.domain.room.po.CheckDetailModel

class CheckDetailVisibilityContent(
    private val detailModel: CheckDetailModel,
) {

    @Composable
    fun AnimatedVisibilityScope.composeDetailContent() {
        DetailCompletedColumn(detailModel)
    }

}
