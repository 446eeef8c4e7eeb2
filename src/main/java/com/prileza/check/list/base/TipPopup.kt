/*
 * show puts a text in message, and TipPopup, which reads that state, draws it centred over the
 * page. A LaunchedEffect keyed on the text waits durationMillis and then calls hide. TipPopup
 * draws nothing while message is null.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.theme.AppTheme
import kotlinx.coroutines.delay

/** A short message shown over the page, hidden again after durationMillis. */
class TipPopupState {
    val message = mutableStateOf<String?>(null)
    var durationMillis = 2000L

    fun show(text: String) {
        message.value = text
    }

    fun hide() {
        message.value = null
    }
}

@Composable
fun TipPopup(state: TipPopupState) {
    val text = state.message.value ?: return
    // Keyed on the text, so showing a different text cancels the pending wait and the old timer
    // can't clear the new message. Showing the same text again leaves the running wait as it was.
    LaunchedEffect(text) {
        delay(state.durationMillis)
        state.hide()
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = text,
            modifier = Modifier
                .clip(AppTheme.shapes.medium)
                .background(MaterialTheme.colorScheme.inverseSurface)
                .padding(AppTheme.spacing.medium),
            color = MaterialTheme.colorScheme.inverseOnSurface,
        )
    }
}
