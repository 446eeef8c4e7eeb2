/*
 * Saves a percentage as a fraction, so 40 becomes 0.4, then redraws the widget.
 */
package app.check.glance

import android.content.Context
import androidx.compose.runtime.MutableState
import app.check.widget.setCheckGlanceAlpha

suspend fun SaveOpacityLoader(
    opacity: MutableState<Float>,
    context: Context,
) {
    setCheckGlanceAlpha(opacity.value / 100f)
    refreshWidgetNow(context)
}
