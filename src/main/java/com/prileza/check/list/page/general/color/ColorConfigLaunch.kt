package com.prileza.check.list.page.general.color

import app.list.base.PositionSourceState
import com.prileza.check.list.domain.room.po.ThemeColorModel

/**
 * Closes the colour's popup menu, then opens the edit sheet for it.
 */
suspend fun ColorConfigEditLaunch(
  positionState: PositionSourceState,
  colorModel: ThemeColorModel,
  viewModel: ColorConfigViewModel,
) {
  positionState.emit(null)
  editColorEntry(viewModel, colorModel)
}

/**
 * Closes the colour's popup menu, then deletes the colour.
 */
suspend fun ColorConfigDeleteLaunch(
  positionState: PositionSourceState,
  viewModel: ColorConfigViewModel,
  colorModel: ThemeColorModel,
) {
  positionState.emit(null)
  viewModel.deleteThemeColor(colorModel)
}
