package com.prileza.check.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import app.list.base.NewVersionState
import app.theme.Layout
import kotlinx.coroutines.launch

/**
 * Shows the new version's log while [NewVersionState.request] waits: "立即更新" answers true,
 * "以后再说" false and a tap on the mask null.
 */
@Composable
fun newVersionDialog(state: NewVersionState) {
    val scope = rememberCoroutineScope()
    val log = state.upgradeLog.value
    flatDialog(visible = state.loading.value, onDismissRequest = { scope.launch { NewVersionDialogClearEffect(state) } }) {
        Column(
            modifier = Modifier
                .padding(horizontal = Layout.padding.large * 2)
                .fillMaxWidth()
                .clip(Layout.roundShape.medium)
                .background(MaterialTheme.colorScheme.surface)
                .padding(Layout.padding.large),
        ) {
            Text(text = "发现新版本 ${log?.version.orEmpty()}", fontSize = Layout.fontSize.large, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(Layout.padding.small))
            Text(text = log?.date.orEmpty(), fontSize = Layout.fontSize.small)
            Spacer(modifier = Modifier.height(Layout.padding.medium))
            Text(text = log?.content.orEmpty(), fontSize = Layout.fontSize.body)
            Spacer(modifier = Modifier.height(Layout.padding.large))
            Row(horizontalArrangement = Arrangement.spacedBy(Layout.padding.medium)) {
                DialogButton("以后再说", MaterialTheme.colorScheme.onSurface, MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f), Modifier.weight(1f)) { scope.launch { NewVersionDialogHideEffect(state) } }
                DialogButton("立即更新", MaterialTheme.colorScheme.onPrimary, MaterialTheme.colorScheme.primary, Modifier.weight(1f)) { scope.launch { NewVersionDialogShowEffect(state) } }
            }
        }
    }
}
