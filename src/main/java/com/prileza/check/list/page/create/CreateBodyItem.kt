/*
 * Draws the footer item of the create list: an add-item row, an optional draft-restore button and
 * the save button. The instance holds the item list, view model, coroutine scope, dialog state and
 * a flag map. LazyItemScope content calls it through invoke, which forwards to composeItem.
 * Restoring launches restoreEdit in the stored scope, since a click handler cannot call a suspend
 * function directly.
 */
package com.prileza.check.list.page.create

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.list.base.CommonConfirmDialogState

import com.prileza.check.list.base.MainConfirmButton
import com.prileza.check.list.page.detail.DetailResetButton

import entity.CheckHistoryStoreEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CreateBodyItem(
    private val list: SnapshotStateList<CheckHistoryStoreEntity>,
    private val model: CreateViewModel,
    private val scope: CoroutineScope,
    private val dialogState: CommonConfirmDialogState,
    private val map: SnapshotStateMap<String, Boolean>,
    private val onSave: () -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        itemScope.composeItem()
    }

    @Composable
    fun LazyItemScope.composeItem() {
        Column(
            modifier = Modifier.fillMaxWidth().animateItem(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The add row appears only when hasRoomForItem returns true for the current list;
            // tapping it passes true to addCheckItemOrdered.
            if (hasRoomForItem(list)) {
                CreateItemSpacer()
                CreateAddItem(
                    onClick = { addCheckItemOrdered(list, true) },
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // Shown only while the model has a draft that has not yet been restored.
            if (model.hasDraft() && !model.isRestored()) {
                // 暂存恢复
                DetailResetButton(text = "恢复", onClick = {
                    restoreDraft(scope, dialogState, model)
                })
                CreateItemSpacer()
            }
            // 保存按钮
            val enabled = map.values.any { it }
            // Save is disabled when any value in map is true, e.g. {a=false, b=true} disables it,
            // while an empty map leaves it enabled.
            MainConfirmButton(
                text = "保存",
                enabled = !enabled,
                onClick = onSave,
            )
            Spacer(modifier = Modifier.height(40.dp))
        }
    }

    companion object {
        private fun restoreDraft(scope: CoroutineScope, dialogState: CommonConfirmDialogState, model: CreateViewModel) {
            scope.launch {
                restoreEdit(dialogState, model)
            }
        }
    }
}
