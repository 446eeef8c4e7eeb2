/*
 * Builds the content of one lazy-grid cell that shows a check as a selectable card in a padded,
 * full-width box. The card is highlighted when the sheet state's selected check id equals the
 * model id. A tap hands the check's entity to the state's flow through the given coroutine scope,
 * and the card's other actions do nothing.
 */
package com.prileza.check.list.page.alarm

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.alarm.ui.SelectCheckActionSheetState
import app.check.SettingUseCase
import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.page.main.check.CheckItemCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns a composable lambda that takes the grid item scope and ignores it, so the caller passes
 * the result in as grid item content.
 */
@Composable
fun CheckGridItem(
    padding: Dp,
    model: CheckDetailModel,
    state: SelectCheckActionSheetState,
    settingUseCase: SettingUseCase,
    viewDisable: List<String>?,
    scope: CoroutineScope
) = @Composable { _: LazyGridItemScope ->
    Box(
        modifier = Modifier
            .padding(padding)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // isViewDisabled is false when viewDisable is null or does not contain model.id; folded is
        // read from the overlay setting when the card is composed.
        CheckItemCard(
            selectable = true,
            selected = state.selectedCheckId.value == model.id,
            editable = false,
            folded = settingUseCase.getOverlayState().get(),
            isViewDisabled = viewDisable?.contains(model.id) ?: false,
            hasAlarm = model.hasAlarm,
            leading = null,
            onClick = {
                scope.launch {
                    // emit suspends, so it runs in a coroutine launched from the click callback
                    // rather than in the callback itself.
                    state.checkFlow.emit(model.checkEntity)
                }
            },
            onAlarmClick = {},
            onDeleteClick = {},
            onLongClick = {},
            onMoreClick = {},
            model = model,
        )
    }
}
