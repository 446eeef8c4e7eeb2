package app.task.sheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.list.base.CommonConfirmDialogState
import app.list.base.PositionSourceState
import app.list.base.SelectableListState
import app.list.base.ShakeBoxState
import com.prileza.check.list.base.ListEmptyView
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.main.task.TaskViewModel
import com.prileza.check.list.page.main.task.ValueBox

/** 任务页使用的可组合 lambda */
object TaskFourComposables {
    /**
     * Kept as vals in an object, so every caller reuses one lambda instance.
     */
    val itemLambda: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        with(ItemContent) { composeItem() }
    }

    val placeholderLambda: @Composable () -> Unit = {
        PlaceholderContent.composePlaceholder()
    }

    /** The folder sheet's last row: a new task folder of that name. */
    suspend fun createFolder(viewModel: TaskViewModel, name: String) {
        viewModel.createFolder(name)
    }

    @Composable
    fun emptyItemContent() {
        Box(Modifier.fillMaxWidth().padding(top = 80.dp), contentAlignment = Alignment.Center) {
            ListEmptyView()
        }
    }

    /** The row that the created or located task is shakes once, then the mark is cleared. */
    suspend fun shakeWhenTargeted(
        state: MutableState<ValueBox<TaskEntity>?>,
        entity: TaskEntity,
        shakeBoxState: ShakeBoxState,
    ) = FlashItemReset(state, entity, shakeBoxState)

    suspend fun deleteSelectedTasks(
        confirmState: CommonConfirmDialogState,
        state: SelectableListState<TaskEntity>,
        viewModel: TaskViewModel,
    ) = trashSelectedTasks(confirmState, state, viewModel, state)
}

/** The menu's edit: closes the popup, then opens the task in the create sheet. */
suspend fun startEdit(popupState: PositionSourceState, onEdit: (TaskEntity) -> Unit, entity: TaskEntity) {
    popupState.emit(true)
    onEdit(entity)
}
