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
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import app.focus.sheet2.FocusViewMode

import org.jetbrains.compose.resources.painterResource

import app.resources.Res
import resources.icHomeChart
import resources.icHomeHistory
import resources.icListCalendar

import app.focus.sheet.FocusCreateState

import app.theme.Layout

/**
 * Stacks three floating buttons at the bottom end of the screen. As an extension on
 * AnimatedVisibilityScope, it can only be called from inside animated visibility content.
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
            .padding(Layout.padding.screen)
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
            Spacer(modifier = Modifier.height(Layout.padding.gap))
            // The icon depends on the current mode. A tap switches Calendar to List, and any other
            // mode to Calendar.
            mainFabLightButton(icon = if (viewMode == FocusViewMode.Calendar) painterResource(Res.drawable.icHomeHistory) else painterResource(Res.drawable.icListCalendar)) {
                model.viewModeState.value =
                    if (viewMode == FocusViewMode.Calendar) FocusViewMode.List else FocusViewMode.Calendar
            }
            Spacer(modifier = Modifier.height(Layout.padding.gap))
            mainFabButton {
                scope.launch {
                    val imageUris = launchUriReader(
                        imageOnly = true,
                        allowMulti = true
                    )

                    // Every import starts with async before any await, so they run concurrently.
                    // Awaiting in list order keeps the results in the picked URI order. If one
                    // import throws, the launch fails and nothing is added.
                    val draftList = imageUris.map { uri ->
                        async { state.importAttachment(uri) }
                    }.map { deferred -> deferred.await() }

                    // The new items go in front of the existing ones, in pick order. An empty pick
                    // adds nothing.
                    state.attachList.addAll(0, draftList)
                }
            }
        }
    }
}
