/*
 * Shows the label of the dialog's current repeat rule as account-style content text.
 */
package com.prileza.check.list.page.alarm

import app.account.page.AccountContentText
import androidx.compose.runtime.Composable

class TitleTextContent(private val state: AlarmDialogState) {
    @Composable
    fun TitleText() {
        AccountContentText(
            state.repeatRule.value.label
        )
    }
}
