package app.task.sheet

import app.check.TaskUseCase
import com.prileza.check.list.domain.room.po.TaskEntity

/**
 * 对任务实体调用 [TaskUseCase.checkTask] 的挂起函数。
 *
 * @property taskUseCase 任务用例
 * @property entity 要处理的任务实体
 */
class SaveTaskSuspend(
    private val taskUseCase: TaskUseCase,
    private val entity: TaskEntity,
) {
    /**
     * Each call passes the entity fixed at construction to checkTask.
     */
    suspend operator fun invoke() {
        taskUseCase.checkTask(entity)
    }
}
