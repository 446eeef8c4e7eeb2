package com.prileza.check.list.page.alarm

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.list.base.CommonConfirmDialogState
import app.list.base.PopupAlign
import app.list.base.PopupState
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import app.theme.Layout
import com.prileza.check.list.base.PositionSource
import com.prileza.check.list.domain.room.po.AlarmEntity
import kotlinx.coroutines.CoroutineScope

/**
 * Implements the composable function type on LazyItemScope so an instance can be handed straight
 * to a lazy list as item content. The captured state is passed on to both the note body and the
 * row.
 */
class AlarmItemContent(
    private val selectedState: SelectableListState<AlarmEntity>,
    private val popupState: PopupState,
    private val scope: CoroutineScope,
    private val model: AlarmViewModel,
    private val dialogState: AlarmDialogState,
    private val entity: AlarmEntity,
    private val confirmState: CommonConfirmDialogState,
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    fun LazyItemScope.renderItem() {
        // animateItem is only available in LazyItemScope, which is why renderItem is an extension
        // on it.
        val itemModifier = Modifier
            .fillMaxWidth()
            .padding(
                bottom = Layout.padding.bottom
            )
            .animateItem()
        // remember keeps one PositionSourceState across recompositions. It has no key, so a later
        // popupState is not picked up.
        val positionSourceState = remember { PositionSourceState(popupState, PopupAlign.Center) }
        Box(
            modifier = itemModifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // visible is false while multi-selection is active.
            PositionSource(
                visible = !selectedState.selectionActive.value,
                state = positionSourceState,
                renderContent = {
                    AlarmNoteBodyContent(
                        scope = scope,
                        positionSourceState = positionSourceState,
                        model = model,
                        dialogState = dialogState,
                        entity = entity,
                        selectedState = selectedState,
                        confirmState = confirmState,
                    ).renderNoteBody()
                },
                renderChild = { sourceVisible ->
                    AlarmItemContentB(
                        selectedState = selectedState,
                        entity = entity,
                        model = model,
                        scope = scope,
                        positionSourceState = positionSourceState,
                        dialogState = dialogState,
                    ).renderItem(sourceVisible)
                },
            )
        }
    }

    @Composable
    override fun invoke(
        p1: LazyItemScope
    ) {
        // Forwards the receiver so the extension body runs with LazyItemScope in scope.
        p1.renderItem()
    }

}
