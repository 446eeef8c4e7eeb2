/*
 * Builds the update prompt on commonRequestDialog from a NewVersionState. The title and text come
 * from the upgrade log, the visible flag from state.loading, and each answer launches one of the
 * state's effects.
 */
package com.prileza.check.list.base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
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
    // log may be null. With a date and content, the two are joined by a blank line; with only
    // content, just the content shows; with no log, the text is empty and the title has no
    // version.
    val log = state.upgradeLog.value
    commonRequestDialog(
        title = "发现新版本 ${log?.version.orEmpty()}",
        content = listOfNotNull(log?.date, log?.content).joinToString("\n\n"),
        visible = state.loading.value,
        onDismissRequest = { scope.launch { NewVersionDialogClearEffect(state) } },
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(Layout.padding.medium)) {
            DialogButton("以后再说", MaterialTheme.colorScheme.onSurface, MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f), Modifier.weight(1f)) { scope.launch { NewVersionDialogHideEffect(state) } }
            DialogButton("立即更新", MaterialTheme.colorScheme.onPrimary, MaterialTheme.colorScheme.primary, Modifier.weight(1f)) { scope.launch { NewVersionDialogShowEffect(state) } }
        }
    }
}
