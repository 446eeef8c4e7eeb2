/*
 * Composes the floating ball and drives the two overlay windows directly through WindowManager.
 * Opening centres the background window on the ball and shows it. Dragging adds each rounded delta
 * to menuParams, mirrors x into offsetX and relayouts the ball's window. Closing only sets visible
 * to false.
 */
package com.prileza.check.list.service

import android.content.Context
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import app.overlay.OverlayBall
import app.overlay.OverlayBoxSize
import app.util.StoreState
import kotlin.math.roundToInt

/**
 * The ball's window: dragging moves the window, a tap opens the menu window centred on the ball
 * or closes it.
 */
class OverlayMenuContent(
    private val visible: MutableState<Boolean>,
    private val isShowContent: MutableState<Boolean>,
    private val overlayAlpha: StoreState<Float>,
    private val scale: Float,
    private val holder: OverlayHolder,
    private val offsetX: MutableState<Int>,
    private val menuParams: WindowManager.LayoutParams,
    private val backgroundParams: WindowManager.LayoutParams,
) {

    @Composable
    fun Content() {
        val view = LocalView.current
        val density = LocalDensity.current
        // Keyed on view, so the service is looked up again only when the hosting view changes.
        val windowManager = remember(view) {
            view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        OverlayBall(
            isOpen = visible.value,
            overlayAlpha = overlayAlpha.current,
            scale = scale,
            onAction = { open ->
                if (open) {
                    // Converted to pixels with the current density to match the window offsets.
                    val boxSize = with(density) { OverlayBoxSize.roundToPx() }
                    // Centres the box on the ball: x 100, width 120 and box 300 give 100 + 60 -
                    // 150 = 10, and y works the same way.
                    backgroundParams.x = menuParams.x + view.width / 2 - boxSize / 2
                    backgroundParams.y = menuParams.y + view.height / 2 - boxSize / 2
                    // With no background view nothing is moved or shown, yet isShowContent is
                    // still set.
                    holder.backgroundView?.let {
                        windowManager.updateViewLayout(it, backgroundParams)
                        it.visibility = View.VISIBLE
                    }
                    isShowContent.value = true
                }
                visible.value = open
            },
            onDrag = { dx, dy ->
                menuParams.x += dx.roundToInt()
                menuParams.y += dy.roundToInt()
                offsetX.value = menuParams.x
                windowManager.updateViewLayout(view, menuParams)
            },
        )
    }
}
