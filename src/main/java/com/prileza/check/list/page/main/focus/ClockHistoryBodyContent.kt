/*
 * Draws a vertical stack of three floating buttons in the bottom-end corner of the focus screen,
 * kept clear of the navigation bar. The top button calls onClose, the middle one switches the
 * model's view mode between Calendar and List, and the bottom one starts adding a focus record
 * from the given create state. The only state these buttons write is model.viewModeState, and they
 * write it from the viewMode argument.
 */
package com.prileza.check.list.page.main.focus

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.prileza.check.list.page.main.mainFabButton
import com.prileza.check.list.page.main.mainFabLightButton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import com.prileza.check.list.page.main.focus.RecordListType as FocusViewMode

import org.jetbrains.compose.resources.painterResource

import app.resources.Res
import app.resources.icHomeChart
import app.resources.icHomeHistory
import app.resources.icListCalendar

import app.focus.sheet.FocusCreateState

import app.theme.Layout

/**
 * Because it is declared on AnimatedVisibilityScope, it can only be called inside
 * AnimatedVisibility content, though the body uses none of that scope's members.
 */
@Composable
fun AnimatedVisibilityScope.ClockHistoryBodyContent(
    viewMode: FocusViewMode,
    model: FocusViewModel,
    scope: CoroutineScope,
    state: FocusCreateState,
    onClose: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(Layout.padding.large)
            .navigationBarsPadding(),
        contentAlignment = Alignment.BottomEnd
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            mainFabLightButton(icon = painterResource(Res.drawable.icHomeChart)) {
                onClose.invoke()
            }
            Spacer(modifier = Modifier.height(Layout.padding.small))
            // The icon and the new mode both depend on the viewMode argument. In Calendar mode it
            // shows the history icon and a tap switches to List; in any other mode it shows the
            // calendar icon and a tap switches to Calendar.
            mainFabLightButton(icon = if (viewMode == FocusViewMode.Calendar) painterResource(Res.drawable.icHomeHistory) else painterResource(Res.drawable.icListCalendar)) {
                model.viewModeState.value =
                    if (viewMode == FocusViewMode.Calendar) FocusViewMode.List else FocusViewMode.Calendar
            }
            Spacer(modifier = Modifier.height(Layout.padding.small))
            mainFabButton {
                // A click handler cannot suspend, so the save runs in the caller's scope, and each
                // tap starts its own coroutine.
                scope.launch { model.addFocusRecord(state) }
            }
        }
    }
}
