/*
 * Passes one color model and its view model on to editColorEntry, nothing more.
 */
package com.prileza.check.list.page.general.color

import com.prileza.check.list.domain.room.po.ThemeColorModel

suspend fun ColorConfigDeleteSuspend(
  colorModel: ThemeColorModel,
  viewModel: ColorConfigViewModel,
) {
  editColorEntry(viewModel, colorModel)
}
