/*
 * Shows a two-item popup menu, Edit and Delete, for one custom theme color. Clicking an item
 * launches a coroutine in the stored scope. The coroutine hands the stored position state, view
 * model and color model to ColorConfigEditLaunch or ColorConfigDeleteLaunch. It gets there through
 * the top-level launchEdit and launchDelete extensions.
 */
package com.prileza.check.list.page.general.color

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import app.list.base.PositionSourceState
import app.note.sheet.NoteAction
import app.theme.Layout

import com.prileza.check.list.domain.room.po.ThemeColorModel
import com.prileza.check.list.page.main.note.PopMenuColumn
import com.prileza.check.list.page.main.note.PopMenuItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ColorConfigBox(
  private val scope: CoroutineScope,
  private val positionState: PositionSourceState,
  private val viewModel: ColorConfigViewModel,
  private val colorModel: ThemeColorModel,
) {

  @Composable
  fun RenderBox() {
    Box(
      modifier = Modifier
        .padding(horizontal = Layout.padding.horizontal),
      contentAlignment = Alignment.TopStart,
    ) {
      PopMenuColumn {
        PopMenuItem(
          action = NoteAction.Edit,
          onClick = {
            launchEdit(scope, positionState, colorModel, viewModel)
          }
        )
        PopMenuItem(
          action = NoteAction.Delete,
          onClick = {
            launchDelete(scope, positionState, viewModel, colorModel)
          }
        )
      }
    }
  }

}

/**
 * Being an extension, this function cannot read the class's private fields, so RenderBox passes
 * them in as arguments.
 */
fun ColorConfigBox.launchEdit(
  scope: CoroutineScope,
  positionState: PositionSourceState,
  colorModel: ThemeColorModel,
  viewModel: ColorConfigViewModel,
) {
  // Launching in scope lets the click handler return at once, and the job is cancelled along with
  // that scope.
  scope.launch {
    ColorConfigEditLaunch(
      positionState = positionState,
      colorModel = colorModel,
      viewModel = viewModel
    )
  }
}

/**
 * Takes viewModel before colorModel, the reverse of launchEdit, so positional callers must keep
 * this order.
 */
fun ColorConfigBox.launchDelete(
  scope: CoroutineScope,
  positionState: PositionSourceState,
  viewModel: ColorConfigViewModel,
  colorModel: ThemeColorModel,
) {
  scope.launch {
    ColorConfigDeleteLaunch(
      positionState = positionState,
      viewModel = viewModel,
      colorModel = colorModel
    )
  }
}
