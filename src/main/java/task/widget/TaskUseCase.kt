package task.widget

import android.content.Context
import app.widget.TaskWidgetRepo
import com.prileza.check.list.domain.model.TaskFolderModel
import com.prileza.check.list.widget.base.BaseWidgetRepository
import com.prileza.check.list.widget.base.WidgetUpdater
import com.prileza.check.list.widget.task.TaskWidget
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The task widget's data, read again each time the task widget's timestamp changes.
 */
object TaskUseCase {

    private val taskUseCase = BaseWidgetRepository.widgetUpdateRepository

    /** Whether the user accepted the agreement; the widget asks to start the app until then. */
    fun getCheckFlow(): Flow<Boolean> =
        WidgetUpdater.task.getTimestamp().combine(BaseWidgetRepository.notificationRepository.agreementAccepted) { _, b -> b }

    /** Null while the widget has no folder, or its folder no longer exists. */
    fun getFolderFlow(glanceIntId: Int): Flow<TaskFolderModel?> = WidgetUpdater.task.getTimestamp().map {
        val folderId = TaskWidgetRepo.observeWidget(glanceIntId).first() ?: return@map null
        taskUseCase.fetchTaskData()
        taskUseCase.getTaskFolderModelsList().find { it.id == folderId }
    }

    /** Null while the quota check is pending or failed. */
    fun getVipAllowedFlow(context: Context, glanceIntId: Int): Flow<Boolean?> = WidgetUpdater.task.getTimestamp().map {
        BaseWidgetRepository.getVipAllowed(context, TaskWidget::class.java, glanceIntId)
    }

    /** Toggles the task's checked state the way the task list does. */
    suspend fun completeTask(taskId: String) {
        taskUseCase.fetchTaskData()
        val task = taskUseCase.getTaskFolderModelsList()
            .flatMap { it.getTaskEntities() }
            .find { it.id == taskId } ?: return
        taskUseCase.checkTask(task)
    }
}
