/*
 * Scrolls the requester's element until a rectangle from its top down to 80dp, turned into pixels
 * with the given density, is visible.
 */
package com.prileza.check.list.page.create

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalFoundationApi::class)
suspend fun bringIntoViewCoroutine(density: Density, requester: BringIntoViewRequester) {
    val offset = with(density) { 80.dp.toPx() }
    requester.bringIntoView(Rect(0.0f, 0.0f, 0.0f, offset))
}
