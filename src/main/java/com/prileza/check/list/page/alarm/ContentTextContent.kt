/*
 * Renders the alarm's content text in the body font size, at 40% opacity of onBackground.
 */
package com.prileza.check.list.page.alarm

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.Layout

class ContentTextContent(private val state: AlarmDialogState) {
    @Composable
    fun ContentText() {
        // Nothing is drawn when alarmContent is null or its content() is null.
        val content = state.alarmContent.value?.content() ?: return
        val fontSize = Layout.fontSize.body
        Text(
            text = content,
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
            fontSize = fontSize
        )
    }
}
