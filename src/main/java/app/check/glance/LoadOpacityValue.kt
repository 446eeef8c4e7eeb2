/*
 * Returns the stored widget alpha as a percentage: 0.4 gives 40, and null gives 100.
 */
package app.check.glance

import app.check.widget.checkGlanceAlpha
import kotlinx.coroutines.flow.first

suspend fun LoadOpacityValue(): Float {
    return checkGlanceAlpha().first()?.times(100f) ?: 100f
}
