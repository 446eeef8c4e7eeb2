/*
 * Animates the buttonStyles list state to its final item, index totalItemsCount minus one.
 */
package com.prileza.check.list.page.create

import reorderable.ButtonStyles

suspend fun scrollToLastItemCoroutine(buttonStyles: ButtonStyles) {
    val state = buttonStyles.lazyListState()
    state.animateScrollToItem(state.layoutInfo.totalItemsCount - 1)
}
