/*
 * Toggles the item's checked state in the view model, then asks it to refresh.
 */
package com.prileza.check.list.page.main.check

import com.prileza.check.list.domain.room.po.CheckDetailModel

suspend fun CheckItemCheckAction(viewModel: CheckViewModel, checkItem: CheckDetailModel) {
    viewModel.toggleCheck(checkItem)
    viewModel.refresh()
}
