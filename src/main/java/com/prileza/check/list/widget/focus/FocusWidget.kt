/*
 * Renders the focus widget with Glance under the selected light/dark color pair. A boolean flag
 * from FocusStateHolder.observeNightMode() picks the branch. When it is true, the widget shows
 * focus content once clock storage is available and a preparing view until then. When it is false,
 * the widget prompts the user to start the app.
 */
package com.prileza.check.list.widget.focus

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import app.focus.widget.FocusStateHolder
import app.focus.widget.FocusWidgetContent
import app.glance.base.CurrentGlanceTheme
import app.glance.base.WidgetPreparing
import app.glance.base.WidgetRequestStartApp
import com.prileza.check.list.widget.base.BaseWidgetRepository
import kotlinx.coroutines.flow.first

class FocusWidget : GlanceAppWidget() {

    @SuppressLint("RestrictedApi")
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val colors = BaseWidgetRepository.getSelectedColorModel()
        val lightColor = colors.first
        val darkColor = colors.second

        // 先获取一次用户是否同意过协议，作为初始值
        val agreementFlow = FocusStateHolder.observeNightMode()
        // first() suspends until the flow emits once, so the first composition starts from a real
        // value rather than a guessed default.
        val agreement = agreementFlow.first()

        provideContent {
            CurrentGlanceTheme(lightColor, darkColor) {
                // The flow is still collected here, so later emissions switch branches without
                // re-running provideGlance.
                val agreementState = agreementFlow.collectAsState(agreement)
                if (agreementState.value) {
                    // Collection starts from null, so WidgetPreparing stays visible until the
                    // storage flow emits a non-null value.
                    val storageHolder =
                        FocusStateHolder.observeClockStorage().collectAsState(null).value
                    if (storageHolder != null) {
                        FocusWidgetContent(context, storageHolder)
                    } else {
                        // 加载中
                        WidgetPreparing(context)
                    }
                } else {
                    // 引导用户去启动应用
                    WidgetRequestStartApp()
                }
            }
        }
    }
}
