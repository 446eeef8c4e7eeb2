/*
 * Builds the task widget's content inside a theme made from the selected light and dark colors.
 * While the check flow is false it shows a prompt to start the app. Once the flow is true, it
 * shows content wrapped by CommonVipAllowWidgetContent for this widget's folder. The check flow is
 * read once with first and then kept live through collectAsState. The folder and VIP states start
 * as null and change as their flows emit.
 */
package com.prileza.check.list.widget.task

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import app.check.widget.getGlanceIdNumber
import app.glance.base.CommonVipAllowWidgetContent
import app.glance.base.CurrentGlanceTheme
import app.glance.base.WidgetEmptyContent
import app.glance.base.WidgetRequestStartApp
import com.prileza.check.list.page.MainActivity
import com.prileza.check.list.widget.base.BaseWidgetRepository
import kotlinx.coroutines.flow.first
import task.widget.TaskUseCase
import task.widget.TaskWidgetContent

class TaskWidget : GlanceAppWidget() {

    @SuppressLint("RestrictedApi")
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // The numeric id selects this widget's folder and VIP flows and is passed to the settings
        // screen.
        val glanceIntId = id.getGlanceIdNumber()
        val (lightThemeColor, darkThemeColor) = BaseWidgetRepository.getSelectedColorModel()
        val agreementFlow = TaskUseCase.getCheckFlow()
        // first suspends until the flow emits, so composition starts from a real check value
        // instead of a placeholder.
        val initialAgreement = agreementFlow.first()
        provideContent {
            CurrentGlanceTheme(
                lightThemeColor, darkThemeColor,
            ) {
                val check by agreementFlow.collectAsState(initialAgreement)
                val request = check
                if (request) {
                    val folderFlow = TaskUseCase.getFolderFlow(glanceIntId)
                    // Starts as null, so CommonVipAllowWidgetContent receives null until the VIP
                    // flow emits.
                    val vipAllowed by TaskUseCase.getVipAllowedFlow(context, glanceIntId).collectAsState(null)
                    val folder by folderFlow.collectAsState(null)
                    CommonVipAllowWidgetContent(vipAllowed) {
                        // Opens MainActivity with destination TaskGlanceSetting and the widget id
                        // as a string; for example, widget 42 passes "42". The same action serves
                        // both the task content and the empty-state button.
                        val setting = actionStartActivity(
                            MainActivity::class.java,
                            actionParametersOf(
                                ActionParameters.Key<String>("destination") to "TaskGlanceSetting",
                                ActionParameters.Key<String>("id") to "$glanceIntId",
                            )
                        )
                        val widgetFolder = folder
                        // A null folder, including the initial value before the folder flow emits,
                        // shows the prompt to reselect the to-do folder.
                        if (widgetFolder != null) {
                            TaskWidgetContent(glanceIntId, setting, widgetFolder, )
                        } else {
                            WidgetEmptyContent(
                                "请重新选择待办文件夹",
                                "设置",
                                setting
                            )
                        }
                    }
                } else {
                    // Shown whenever the current check value is false.
                    WidgetRequestStartApp()
                }
            }
        }
    }
}
