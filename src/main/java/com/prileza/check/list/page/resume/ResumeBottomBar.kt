/*
 * Draws a stateless two-button bar and forwards each tap to its callback; the caller decides what
 * delete and restore do.
 */
package com.prileza.check.list.page.resume

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.Layout

/** The bar under an item of the recycle bin: delete it for good, or restore it. */
@Composable
fun ResumeBottomBar(onDelete: () -> Unit, onResume: () -> Unit) {
    // navigationBarsPadding keeps the buttons above the system navigation bar, and SpaceEvenly
    // gives equal gaps at both ends and between the buttons.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = Layout.padding.large),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        TextButton(onClick = onDelete) {
            // The error colour sets the permanent delete apart from restore.
            Text("彻底删除", color = MaterialTheme.colorScheme.error)
        }
        TextButton(onClick = onResume) {
            Text("恢复")
        }
    }
}
