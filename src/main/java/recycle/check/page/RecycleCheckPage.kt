/*
 * Shows the view model's checks as a two-column lazy grid inside RecycleCommonPage, with selection
 * held in the caller's SelectableListState. It registers one popup host under the key
 * "recycle_check_page" in the shared LocalPopupMapState map. Every grid item builds its own
 * PositionSourceState bound to that same PopupState, so a single popup serves all item menus.
 * Choosing Select in an item's menu first emits on that item's source state and then selects the
 * item. Card callbacks toggle selection, open the detail screen through onCheckDetail, or start
 * selection on long press.
 */
package recycle.check.page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.positionPopup
import com.prileza.check.list.base.positionSource
import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.page.main.check.CheckItemCard
import com.prileza.check.list.page.main.note.PopMenuColumn
import com.prileza.check.list.page.main.note.PopMenuItem as noteActionItem
import com.prileza.check.list.page.recycle.check.RecycleCheckViewModel
import com.prileza.check.list.page.recycle.RecycleCommonPage
import kotlinx.coroutines.launch
import app.note.sheet.NoteAction
import org.koin.compose.viewmodel.koinViewModel
import app.list.base.PopupAlign
import app.list.base.PopupState
import app.list.base.PositionSourceState
import app.list.base.SelectableListState

@Composable
fun RecycleCheckPage(
    selectedState: SelectableListState<CheckEntity>,
    onCheckDetail: (CheckEntity) -> Unit,
) {
    // Coroutines launched from this scope are cancelled when the page leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    val viewModel = koinViewModel<RecycleCheckViewModel>()
    val checkList = viewModel.checkList
    val noteOptionSheet = LocalPopupMapState.current
    // Remembered so the one PopupState survives recomposition and stays shared by every item's
    // position source.
    val recycleCheckPopupState = remember { PopupState() }
    // Host for the popup that the grid items anchor their action menu to
    noteOptionSheet.composables["recycle_check_page"] = {
        positionPopup(recycleCheckPopupState)
    }
    RecycleCommonPage(
        selectedState = selectedState,
        viewModel = viewModel,
        popupMapLabel = "recycle_check_action_sheet_body",
    ) {
        // Horizontal content padding of 7dp plus each item's 4dp padding puts 11dp between the
        // screen edge and a card. Neighbouring cards are 8dp apart (4dp + 4dp). The 40dp bottom
        // padding leaves room below the last row.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxSize(),
            state = rememberLazyGridState(),
            contentPadding = PaddingValues(
                start = 3.dp + 4.dp,
                top = 4.dp,
                end = 3.dp + 4.dp,
                bottom = 40.dp
            ),
        ) {
            // When the list is empty, a single placeholder item takes the full row width, which is
            // both cells here.
            if (viewModel.checkList.isEmpty())
                item("emptyRow", span = { fullRowSpan() }, contentType = "emptyRow") {
                    RecycleCheckPageSingletons.itemContent(this)
                }
            for (currentCheckEntity in checkList) {
                // Keying by id lets remembered state and animateItem follow an entity when the
                // list changes. Ids must be unique, since a lazy grid rejects duplicate keys.
                item(key = currentCheckEntity.id) {
                    Box(
                        modifier = Modifier
                            .padding(4.dp)
                            .fillMaxWidth()
                            .animateItem()
                    ) {
                        // Remembered per item slot, so each card keeps the same anchor into the
                        // shared popup.
                        val noteActionPositionSourceState =
                            remember { PositionSourceState(recycleCheckPopupState, PopupAlign.Center) }
                        // The action menu is disabled while selection mode is active, so it cannot
                        // open during multi-select.
                        positionSource(
                            enabled = !selectedState.selectionActive.value,
                            noteActionPositionSourceState,
                            menuContent = {
                                PopMenuColumn {
                                    noteActionItem(action = NoteAction.Select, onClick = {
                                        coroutineScope.launch {
                                            // Both calls run in one launched coroutine, so the
                                            // emit finishes before the entity is selected.
                                            noteActionPositionSourceState.emit(true)
                                            selectedState.select(currentCheckEntity)
                                        }
                                    })
                                }
                            },
                        ) {
                            // Recomputed on every recomposition from selectedItems, so the card
                            // reflects the current selection.
                            val selected = selectedState.selectedItems.contains(currentCheckEntity)
                            // Keyed on the entity, so a new CheckDetailModel is built only when
                            // the entity value changes.
                            val checkDetailModel = remember(currentCheckEntity) {
                                CheckDetailModel(currentCheckEntity)
                            }
                            val hasAlarm = checkDetailModel.hasAlarm
                            // onSelectChange uses the captured selected flag to toggle: a selected
                            // card is deselected, anything else is selected. onLongPress only
                            // selects when selection mode is off.
                            CheckItemCard(
                                selectionActive = selectedState.selectionActive.value,
                                selected = selected,
                                isParticipantSelected = false,
                                isPicked = false,
                                hasAlarm = hasAlarm,
                                highlightTags = true,
                                modifyModel = checkDetailModel,
                                topNextPadding = null,
                                onSelectChange = {
                                    if (selected) selectedState.deselect(currentCheckEntity)
                                    else selectedState.select(currentCheckEntity)
                                },
                                onEdit = {
                                    onCheckDetail.invoke(currentCheckEntity)
                                },
                                onSortChange = {
                                },
                                onLongPress = {
                                    if (!selectedState.selectionActive.value)
                                        selectedState.select(currentCheckEntity)
                                },
                                onParticipantChange = {
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * maxLineSpan equals the column count, so with GridCells.Fixed(2) this returns a span of 2.
 */
private fun LazyGridItemSpanScope.fullRowSpan(): GridItemSpan {
    return GridItemSpan(maxLineSpan)
}
