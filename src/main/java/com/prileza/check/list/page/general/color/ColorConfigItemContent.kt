/*
 * Renders one theme-color cell of a lazy grid and lets the user edit that color. Which layout is
 * used depends only on whether a content entity is present. With an entity, one
 * PositionSourceState is shared by the ColorThemeContent source and the ColorConfigBox menu, so
 * the popup is anchored to the rendered cell. Without one, a ShakeBoxState is shared by the
 * ShakeBox wrapper and ColorItemContent. editColorEntry awaits the editor's result, writes it into
 * the ThemeColorModel and then applies it.
 */
package com.prileza.check.list.page.general.color

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.list.base.CommonConfirmDialogState
import app.list.base.PopupAlign
import app.list.base.PopupState
import app.list.base.PositionSourceState
import app.list.base.ShakeBoxState
import com.prileza.check.list.base.ShakeBox
import com.prileza.check.list.base.positionSource
import com.prileza.check.list.domain.room.po.ContentEntity
import com.prileza.check.list.domain.room.po.ThemeColorModel
import kotlinx.coroutines.CoroutineScope

/**
 * Stores every input the cell needs, so the grid builds one instance per item and then calls
 * RenderColorItem.
 */
internal class ColorConfigItemContent(
    private val entity: ContentEntity?,
    private val popupState: PopupState,
    private val scope: CoroutineScope,
    private val viewModel: ColorConfigViewModel,
    private val themeColor: ThemeColorModel,
    private val selected: Boolean,
    private val enabled: Boolean,
    private val isOpen: State<Boolean>,
    private val confirmState: CommonConfirmDialogState,
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit,
    private val showHint: Boolean,
) {

    /**
     * Must run inside a LazyGridItemScope, because Modifier.animateItem in both branches comes
     * from that scope and animates the cell when it moves in the grid.
     */
    @Composable
    fun LazyGridItemScope.RenderColorItem() {
        if (entity != null) {
            // A remember with no keys keeps the first PositionSourceState for this slot. A later
            // popupState passed in is not picked up while the cell stays composed.
            val positionState = remember { PositionSourceState(popupState, PopupAlign.Center) }
            Box(
                modifier = Modifier.animateItem(),
                contentAlignment = Alignment.TopStart
            ) {
                // The same positionState is given to the menu and to the source content, so the
                // menu opens relative to this cell.
                positionSource(
                    enabled = true, state = positionState,
                    menuContent = { ColorConfigBox(
                        scope = scope,
                        positionState = positionState,
                        viewModel = viewModel,
                        colorModel = themeColor,
                    ).RenderBox() },
                    sourceContent = { visible -> ColorThemeContent(
                        isSelected = selected,
                        isEditable = enabled,
                        checkedState = isOpen,
                        themeColor = themeColor,
                        scope = scope,
                        confirmState = confirmState,
                        onConfirm = onConfirm,
                        onCancel = onCancel,
                        viewModel = viewModel,
                        isDefaultTheme = showHint,
                        popupState = positionState,
                    ).ThemeContent(visible) },
                )
            }
        } else {
            // The same shakeState instance goes to ShakeBox and, as job, to ColorItemContent. Both
            // therefore work on one state, which is kept across recompositions.
            val shakeState = remember { ShakeBoxState() }
            Box(
                modifier = Modifier.animateItem(),
                contentAlignment = Alignment.TopStart,
            ) {
                ShakeBox(
                    state = shakeState,
                ) {
                    ColorItemContent(
                        isSelected = selected,
                        isEditable = enabled,
                        checkedState = isOpen,
                        viewModel = viewModel,
                        isDefaultTheme = showHint,
                        themeColor = themeColor,
                        job = shakeState,
                        scope = scope,
                    ).ItemContent()
                }
            }
        }
    }

}

/**
 * Gives callers outside this file access to the private editColor. It suspends until the edit
 * request finishes.
 */
internal suspend fun editColorEntry(
    viewModel: ColorConfigViewModel,
    themeColor: ThemeColorModel,
) {
    viewModel.apply {
        editColor(themeColor = themeColor)
    }
}

// Lets the user edit the color; if the editor returns a result, the edited values are copied back and applied.
private suspend fun ColorConfigViewModel.editColor(
    themeColor: ThemeColorModel,
) {
    val state = colorCreateState
    // A null result ends the edit early, and themeColor is left unchanged.
    state.request(themeColor) ?: return
    with(state) {
        // All four fields are copied before applyThemeColor runs, so the apply step sees the
        // edited label and colors together.
        themeColor.label.value = labelState.value
        themeColor.primary.value = primaryState.value
        themeColor.surface.value = surfaceState.value
        themeColor.background.value = backgroundState.value
        applyThemeColor(themeColor = themeColor)
    }
}
