package app.task.sheet

import app.check.TaskUseCase

/**
 * 删除当前选中任务并关闭详情弹窗的挂起函数。
 *
 * @property state 任务详情 UI 状态，用于获取选中任务与关闭弹窗
 * @property taskUseCase 可执行删除
 */
class DeleteTaskSuspend(
    private val state: TaskDetailState,
    private val taskUseCase: TaskUseCase,
) {
    suspend operator fun invoke() {
        // With no selected task, nothing is deleted and the sheet stays open.
        val selectedTask = state.selectedTask.value ?: return
        taskUseCase.deleteTaskEntities(listOf(selectedTask))
        // 关闭详情弹窗
        state.visibilityFlow.emit(false)
        // The sheet closes only after the delete call returns.
        state.visible.value = false
    }
}
