package com.prileza.check.list.page.general.color

import app.list.base.PositionSourceState

suspend fun ColorConfigSaveSuspend(
  positionState: PositionSourceState
) {
  // Only opens the popup menu held by positionState. No data is written here.
  positionState.show()
}
