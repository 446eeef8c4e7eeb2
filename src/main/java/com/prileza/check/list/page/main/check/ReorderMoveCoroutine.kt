/*
 * Passes a list reorder, from one position to a target, on to the view model.
 */
package com.prileza.check.list.page.main.check

suspend fun ReorderMoveCoroutine(
    viewModel: CheckViewModel,
    from: Int,
    to: Int,
) {
    viewModel.moveItem(
        position = from,
        target = to,
    )
}
