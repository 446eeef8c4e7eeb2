/*
 * Renders a Glance app widget for one task folder and sends task-id broadcasts. TaskWidgetContent
 * builds the folder's start-activity actions once, then fills WidgetMenuContainer with either an
 * empty-state prompt or a LazyColumn of up to 100 deduplicated tasks plus an optional "more"
 * footer. TaskWidgetItemRow draws each task. Its circle icon runs TaskCheckActionCallback with the
 * task and folder ids, stored under the two keys declared here. sendTaskIdBroadcast is separate
 * from the composables: it sends a task id as an Intent extra on the action string declared here.
 */
package task.widget

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.Action
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextDecoration
import androidx.glance.text.TextStyle
import app.glance.base.WidgetCommonBackground
import app.glance.base.WidgetDropItem
import app.glance.base.WidgetEmptyInnerContent
import app.glance.base.WidgetMenuContainer
import app.glance.base.withColorAlpha
import app.focus.widget.withBackground
import app.theme.Layout
import com.prileza.check.list.R
import com.prileza.check.list.domain.model.TaskFolderModel
import com.prileza.check.list.domain.room.po.TaskEntity
import com.prileza.check.list.page.MainActivity
import com.prileza.check.list.page.add.AddTaskActivity
import com.prileza.check.list.widget.task.TaskCheckActionCallback
import com.prileza.check.list.widget.task.TaskRefreshActionCallback

/**
 * Top-level keys, so each row writes its callback parameters under fixed names that a callback can
 * read by the same Key objects.
 */
val taskIdKey = ActionParameters.Key<String>("taskId")
val taskFolderIdKey = ActionParameters.Key<String>("taskFolderId")

/**
 * The action string that sendTaskIdBroadcast puts on its Intent; a receiver must match it exactly.
 */
val taskAction = "com.example.check.list.glance.task"

@Composable
fun TaskWidgetContent(
  widgetIconRes: Int,
  settingAction: Action,
  taskFolderModel: TaskFolderModel
) {
  val context = LocalContext.current

  val taskFolderId = taskFolderModel.folderEntity.id

  // Passed to the container as its menu action; it opens AddTaskActivity with this folder's id
  // under "folderId".
  val createTaskIntent = actionStartActivity<AddTaskActivity>(
    actionParametersOf(
      ActionParameters.Key<String>("folderId") to taskFolderId
    )
  )

  // Used both by the title and by the "查看更多" footer, so both open the same folder screen.
  val showContentIntent = actionStartActivity<MainActivity>(
    actionParametersOf(
      ActionParameters.Key<String>("destination") to "Task",
      ActionParameters.Key<String>("id") to taskFolderId,
    )
  )

  // Opens the same folder screen as the title, with create=true added. The empty-state hint uses
  // it, so the user lands in the folder ready to add a task.
  val showAndCreateIntent = actionStartActivity<MainActivity>(
    actionParametersOf(
      ActionParameters.Key<String>("destination") to "Task",
      ActionParameters.Key<String>("id") to taskFolderId,
      ActionParameters.Key<Boolean>("create") to true,
    )
  )

  WidgetCommonBackground(context) {

    WidgetMenuContainer(
      widgetId = widgetIconRes,
      title = taskFolderModel.getEmojiTitle(),
      titleAction = showContentIntent,
      menuAction = createTaskIntent,
      menuContent = {
        WidgetDropItem(
          label = "设置",
          action = settingAction,
        )
        WidgetDropItem(
          label = "刷新",
          action = actionRunCallback<TaskRefreshActionCallback>(),
        )
      }
    ) {

      // 最多显示 100 条
      val taskEntities = taskFolderModel.getTaskEntities()
      // Deduplicates before counting, so repeated ids never use up the 100 slots; distinctBy keeps
      // the first entry for each id. For example, 120 entries with 30 duplicates give 90 unique
      // tasks, so nothing is cut and no footer appears.
      val uniqueList = taskEntities.distinctBy { it.id }
      // Strictly greater, so exactly 100 unique tasks show in full with no footer, while 101 show
      // 100 plus the footer.
      val isOverload = uniqueList.size > 100
      val topElements = uniqueList.take(100)
      val isEmptyStatus = topElements.isEmpty()

      // take(100) of a non-empty list is never empty, so this branch runs only when the folder has
      // no tasks at all.
      if (isEmptyStatus) {
        WidgetEmptyInnerContent(
          label = "\uD83D\uDE4C 空空如也~",
          btnLabel = "创建",
          btnAction = showAndCreateIntent,
        )
      } else {
        LazyColumn(
          modifier = GlanceModifier.fillMaxSize(),
        ) {

          // Each task becomes its own LazyColumn item, so rows scroll inside the widget.
          topElements.forEach {
            item {
              TaskWidgetItemRow(
                context = context,
                taskEntity = it,
              )
            }
          }

            // 显示查看更多
          if (isOverload) {
              // Added only when the list was cut, and always as the last item; tapping it opens
              // the full folder, not a second page.
              item {
                Column(
                  modifier = GlanceModifier.fillMaxWidth(),
                  horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                  Spacer(GlanceModifier.height(Layout.padding.medium))

                  val moreTextPadding = Layout.padding.extraSmall

                  Box(
                    modifier = GlanceModifier
                      .withBackground(GlanceTheme.colors.tertiaryContainer)
                      .clickable(showContentIntent)
                      .padding(
                        horizontal = Layout.padding.medium,
                        vertical = moreTextPadding,
                      ),
                  ) {
                    Text(
                      text = "查看更多",
                      style = TextStyle(
                        color = context.withColorAlpha(
                          colorProvider = GlanceTheme.colors.onBackground,
                          alpha = 0.6f,
                        ),
                        fontSize = Layout.fontSize.small,
                      )
                    )
                  }
                  Spacer(GlanceModifier.height(Layout.padding.small))
                }
              }
          }
        }
      }
    }
  }
}

@Composable
fun TaskWidgetItemRow(
  context: Context,
  taskEntity: TaskEntity,
) {
  Row(
    modifier = GlanceModifier
      .fillMaxWidth()
      .padding(
        horizontal = Layout.padding.large,
        vertical = Layout.padding.medium,
      ),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Built once per row. A task without a parentId sends an empty string as its folder id instead
    // of null.
    val actionRunCallback = actionRunCallback<TaskCheckActionCallback>(
      actionParametersOf(
        taskIdKey to taskEntity.id,
        taskFolderIdKey to (taskEntity.parentId ?: ""),
      )
    )
    // The icon shows the checked state. The outline drawable is passed as the clickable's ripple
    // override, giving tap feedback while the callback runs.
    Image(
      provider = ImageProvider(
        if (taskEntity.checkedBool)
          R.drawable.gl_check_circle
        else
          R.drawable.gl_circle
      ),
      contentDescription = null,
      modifier = GlanceModifier
        .size(18.dp)
        .clickable(
          actionRunCallback,
          R.drawable.gl_check_circle_outline
        ),
      colorFilter = ColorFilter.tint(
        GlanceTheme.colors.primary,
      )
    )
    Spacer(GlanceModifier.width(Layout.padding.medium))
    // defaultWeight gives the text the width left after the 18dp icon and spacer. Checked tasks
    // use primary at 0.4 alpha with a strike-through; a null content shows as empty text.
    Text(
      text = taskEntity.content ?: "",
      modifier = GlanceModifier.defaultWeight(),
      style = TextStyle(
        color = if (taskEntity.checkedBool) {
          context.withColorAlpha(
            colorProvider = GlanceTheme.colors.primary,
            alpha = 0.4f,
          )
        } else GlanceTheme.colors.onBackground,
        textDecoration =
          if (taskEntity.checkedBool) TextDecoration.LineThrough
          else null,
      )
    )
  }
}

/**
 * Builds an Intent with only the action and one extra, so delivery depends on receivers registered
 * for taskAction.
 */
fun sendTaskIdBroadcast(context: Context, taskId: String) {
  /** 发送广播 **/
  val intent = Intent(taskAction).apply {
    // The extra is named "taskId", the same text as taskIdKey, but it is a plain Intent extra, not
    // a Glance action parameter.
    putExtra("taskId", taskId)
  }
  context.sendBroadcast(intent)
}
