/*
 * Renders a tappable label wrapped in a ShakeBox for returning to today. When selectToday is true,
 * a tap passes today's date to onDateSelected and then stamps the current time into the shared
 * lastUpdateMillis. Otherwise the tap launches a coroutine in the supplied scope that cancels
 * vibration and runs the shake animation on the label.
 */
package com.prileza.check.list.base

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.calendar.CalendarState
import app.list.base.CalendarContainerColor
import app.list.base.ShakeBoxState
import app.list.base.cancelVibration
import app.theme.Layout
import app.util.CalendarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AnimatedTodayContent(
    private val calendarContainerColor: CalendarContainerColor,
    private val selectToday: Boolean,
    private val onDateSelected: (CalendarState) -> Unit,
    private val scope: CoroutineScope,
    private val lastUpdateMillis: MutableState<Long>,
) {

    @Composable
    fun AnimatedVisibilityScope.TodayContent() {
        // remember keeps one ShakeBoxState across recompositions, so the ShakeBox and the click
        // handler act on the same state object.
        val shakeBoxState = remember { ShakeBoxState() }
        ShakeBox(shakeBoxState) {
            Text(
                modifier = Modifier
                    .clip(Layout.roundShape.e())
                    .background(calendarContainerColor.backToTodayBgColor)
                    .clickable {
                        if (selectToday) {
                            onDateSelected(today())
                            // Set only after onDateSelected returns, so the shared timestamp
                            // records when this selection was made.
                            lastUpdateMillis.value = CalendarUtils.nowMillis()
                        } else {
                            // startShakeAnimation is called from a coroutine, so it runs in the
                            // caller's scope instead of directly in the click lambda.
                            scope.launch {
                                // 关闭震动并抖动
                                cancelVibration()
                                shakeBoxState.startShakeAnimation()
                            }
                        }
                    }
                    .padding(
                        horizontal = (Layout.padding.c()),
                        vertical = Layout.padding.e()
                    ),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                text = "回到今天",
                fontSize = Layout.fontSize.d(),
            )
        }
    }

}
