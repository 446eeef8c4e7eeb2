/*
 * Emits PickerResult.Dismissed on the mark-time picker's result channel, then shows a confirm
 * dialog explaining supplementary entries with a single acknowledge button.
 */
package com.prileza.check.list.page.detail

import app.task.sheet.PickerResult

internal suspend fun showSupplementHelp(viewModel: DetailViewModel) {
    viewModel.markTimePicker.resultChannel.emit(PickerResult.Dismissed)
    viewModel.confirmDialogState.requestResult(
        "什么是补记？",
        "如果某一天忘记记检查单了，可以将当前记录保存到指定的日期时间。",
        "",
        "知道了",
        false,
    )
}
