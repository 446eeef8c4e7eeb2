/*
 * Shows the save-before-exit prompt for an ExitDialogState inside flatDialog and turns each choice
 * into a coroutine that runs one of the state's effect functions. The visible flag is read from
 * the state, so hiding the dialog is left to those effects. A dismiss request and the cancel
 * button run the same effect.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.list.base.ExitDialogState
import app.theme.Layout
import kotlinx.coroutines.launch

/**
 * The "exit without saving?" dialog of [state]: save answers 1, don't save 0, cancel (also a tap
 * on the mask or back) -1.
 */
@Composable
fun ExitDialog(state: ExitDialogState) {
    // The scope ends with this composable, so an effect still suspended when ExitDialog leaves the
    // composition is cancelled.
    val scope = rememberCoroutineScope()
    flatDialog(
        visible = state.visible.value,
        onDismissRequest = { scope.launch { ExitWithoutSaveDialogCancelEffect(state) } },
    ) {
        // The width is capped at 320dp, so the card stays compact on wide screens.
        Column(
            modifier = Modifier
                .widthIn(max = 320.dp)
                .clip(Layout.roundShape.card)
                .background(MaterialTheme.colorScheme.surface)
                .padding(Layout.padding.large),
        ) {
            Text("提示", fontSize = Layout.fontSize.large)
            Text(
                "\uD83D\uDC4B 当前修改还未保存，要保存吗？",
                modifier = Modifier.padding(vertical = Layout.padding.large),
            )
            // The buttons are pushed to the end in the order cancel, don't save, save, so save
            // sits last; only don't save is tinted with the error colour.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = { scope.launch { ExitWithoutSaveDialogCancelEffect(state) } }) {
                    Text("取消", color = MaterialTheme.colorScheme.outline)
                }
                TextButton(onClick = { scope.launch { ExitWithoutSaveDialogResultZeroEffect(state) } }) {
                    Text("不保存", color = MaterialTheme.colorScheme.error)
                }
                TextButton(onClick = { scope.launch { ExitWithoutSaveDialogResultOneEffect(state) } }) {
                    Text("保存")
                }
            }
        }
    }
}
