package com.prileza.check.list.page.general.color

import app.list.base.PositionSourceState

suspend fun ColorConfigSaveSuspend(
  positionState: PositionSourceState
) {
  // Saving only closes the popup held by positionState. No data is written here.
  positionState.close()
}
