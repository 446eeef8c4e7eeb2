/*
 * Renders a home-screen widget instance that shows one check form, a prompt, or an empty state.
 * provideGlance first reads the instance's numeric id, the selected light and dark colors, and the
 * first agreement value, all before composition starts. provideContent then composes under
 * CurrentGlanceTheme. Only when the agreement value is true are the instance's check data and
 * shown-setting flows collected as state, and two MainActivity launch actions built with
 * destination and id parameters. What appears after that depends on CommonVipAllowWidgetContent
 * and on whether the form data is null.
 */
package com.prileza.check.list.widget.check

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import app.check.widget.CheckWidgetFormData
import app.check.widget.CheckWidgetRepository
import app.check.widget.getGlanceIdNumber
import app.check.widget.CheckWidgetContent
import app.glance.base.CommonVipAllowWidgetContent
import app.glance.base.CurrentGlanceTheme
import app.glance.base.WidgetEmptyContent
import app.glance.base.WidgetRequestStartApp
import logging.logMessage
import com.prileza.check.list.page.MainActivity
import com.prileza.check.list.widget.base.BaseWidgetRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class CheckWidget : GlanceAppWidget() {

    /**
     * Glance uses CheckGlanceState as this widget's state definition.
     */
    override val stateDefinition = CheckGlanceState

    @SuppressLint("RestrictedApi")
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val glanceIntId = id.getGlanceIdNumber()
        val (lightColor, darkColor) = BaseWidgetRepository.getSelectedColorModel()
        val agreementFlow = CheckWidgetRepository.getAgreementFlow()
        // Awaiting the first emission here seeds collectAsState below with the stored agreement
        // value, so the first frame does not begin from a placeholder.
        val agreementInitial = agreementFlow.first()
        logMessage("glanceIntIds provideGlance ------> 打直球")
        provideContent {
            CurrentGlanceTheme(
                lightColor,
                darkColor
            ) {
                // The widget recomposes whenever the agreement flow emits, so a change swaps
                // between the form body and WidgetRequestStartApp.
                val agreement = agreementFlow.collectAsState(agreementInitial).value
                if (agreement) {
                    val flow = CheckWidgetRepository.observeCheckData(glanceIntId)
                    val checkShownFlow = CheckWidgetRepository.observeCheckShown(context, glanceIntId)
                    logMessage("好家伙 -----> ")
                    // The value stays null until the shown-setting flow emits, and that null is
                    // passed to CommonVipAllowWidgetContent as is.
                    val showByUserSetting = checkShownFlow.collectAsState(null).value
                    // The initial value is read synchronously from the flow
                    val formState = flow.collectAsState(
                        runBlocking(
                            block = remember<suspend CoroutineScope.() -> CheckWidgetFormData?>(flow) {
                                { flow.first() }
                            }
                        )
                    )
                    // When there is no form this is null, and the detail action then carries an
                    // empty string as its id.
                    val checkIdValue = formState.value?.id
                    // The setting action sends the widget's number as a String under "id", while
                    // the detail action sends it as an Int under "glanceIntId".
                    val actionStartSettingActivity = actionStartActivity<MainActivity>(
                        actionParametersOf(
                            ActionParameters.Key<String>("destination") to "CheckGlanceSetting",
                            ActionParameters.Key<String>("id") to "${id.getGlanceIdNumber()}"
                        )
                    )
                    val actionStartDetailActivity = actionStartActivity<MainActivity>(
                        actionParametersOf(
                            ActionParameters.Key<String>("destination") to "Detail",
                            ActionParameters.Key<String>("id") to (checkIdValue ?: ""),
                            ActionParameters.Key<Int>("glanceIntId") to glanceIntId,
                        )
                    )
                    CommonVipAllowWidgetContent(showByUserSetting) {
                        // This null check guards the !! on the next read of the same state value.
                        if (formState.value != null) {
                            CheckWidgetContent(
                                context,
                                glanceIntId,
                                formState.value!!,
                                actionStartDetailActivity,
                                actionStartSettingActivity,
                            )
                        } else {
                            // With no form data, this empty state's button runs the same setting
                            // action as the form content.
                            WidgetEmptyContent(
                                label = "请重新选择检查单",
                                btnLabel = "设置",
                                settingAction = actionStartSettingActivity,
                            )
                        }
                    }
                } else {
                    // Shown while the agreement value is false, in place of any form content or
                    // actions.
                    WidgetRequestStartApp()
                }
            }
        }
    }

}
