/*
 * Builds the lazy-list item for one alarm. AlarmItemContent lays out an animated, full-width Box
 * and hands positionSource two pieces: the row, drawn by AlarmItemContentB, and the popup menu,
 * drawn by AlarmNoteBodyContent. Each item remembers one PositionSourceState and passes it to
 * both, so the row's more action opens this item's own popup. AlarmItemContentB puts the row in a
 * ShakeBox and plays a notice animation when the view model's latestAlarm points at this alarm,
 * then clears it.
 */
package com.prileza.check.list.page.alarm

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.list.base.CommonConfirmDialogState
import app.list.base.PopupAlign
import app.list.base.PopupState
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import app.list.base.ShakeBoxState
import app.theme.Layout
import com.prileza.check.list.base.ShakeBox
import com.prileza.check.list.base.positionSource
import com.prileza.check.list.domain.room.po.AlarmEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class AlarmItemContentB(
    private val selectState: SelectableListState<AlarmEntity>,
    private val entity: AlarmEntity,
    private val model: AlarmViewModel,
    private val scope: CoroutineScope,
    private val positionState: PositionSourceState,
    private val dialogState: AlarmDialogState,
) {
    @Composable
    fun renderItem(state: Boolean) {
        // This is recomputed on every composition and passed to AlarmItemActions, which uses it to
        // choose between select and deselect.
        val contains = selectState.selectedItems.contains(entity)
        // remember keeps the same ShakeBoxState across recompositions, so the animation runs on
        // one state object.
        val shakeState = remember { ShakeBoxState() }
        val updateState = model.latestAlarm
        val updateEntity = updateState.value
        // The effect is keyed on the latest value, so it restarts whenever latestAlarm changes. A
        // change during the 600 ms delay cancels the running effect, and that animation never
        // plays.
        LaunchedEffect(updateEntity) {
            // 当前闹钟被更新时，延迟后播放提示动画并清除
            val update = updateState.value
            // Every item sees the change, but only the item whose id matches goes on. A null value
            // also returns here.
            if (update?.id != entity.id) return@LaunchedEffect
            delay(600L)
            shakeState.startNoticeAnimation()
            // The value is cleared only after startNoticeAnimation returns. Clearing it to null
            // keys a new run in every item, and each of those runs returns at the id check.
            updateState.value = null
        }
        ShakeBox(shakeState) {
            AlarmItemActions(
                selectState,
                entity,
                contains,
                scope,
                model,
                positionState,
                dialogState
            ).renderActions()
        }
    }
}

/**
 * One alarm as lazy list item content, called through invoke with the item's LazyItemScope. The
 * captured state is passed on to both the note body and the row.
 */
class AlarmItemContent(
    private val selectedState: SelectableListState<AlarmEntity>,
    private val popupState: PopupState,
    private val scope: CoroutineScope,
    private val model: AlarmViewModel,
    private val dialogState: AlarmDialogState,
    private val entity: AlarmEntity,
    private val confirmState: CommonConfirmDialogState,
) {

    /**
     * This is an extension on LazyItemScope because animateItem is only available in that scope.
     */
    @Composable
    fun LazyItemScope.renderItem() {
        val itemModifier = Modifier
            .fillMaxWidth()
            .padding(
                bottom = Layout.padding.bottom
            )
            .animateItem()
        // One state per item, kept across recompositions and centred on popupState. Both the menu
        // and the row share it.
        val positionSourceState = remember { PositionSourceState(popupState, PopupAlign.Center) }
        Box(
            modifier = itemModifier,
            contentAlignment = Alignment.TopStart,
        ) {
            positionSource(
                enabled = !selectedState.selectionActive.value,
                state = positionSourceState,
                menuContent = {
                    AlarmNoteBodyContent(
                        scope = scope,
                        positionState = positionSourceState,
                        model = model,
                        dialogState = dialogState,
                        entity = entity,
                        selectState = selectedState,
                        confirmState = confirmState,
                    ).renderNoteBody()
                },
                sourceContent = { sourceVisible ->
                    AlarmItemContentB(
                        selectState = selectedState,
                        entity = entity,
                        model = model,
                        scope = scope,
                        positionState = positionSourceState,
                        dialogState = dialogState,
                    ).renderItem(sourceVisible)
                },
            )
        }
    }

    /**
     * Lets callers use an instance like a function with the item's scope. It only forwards to
     * renderItem.
     */
    @Composable
    operator fun invoke(
        p1: LazyItemScope
    ) {
        p1.renderItem()
    }

}
