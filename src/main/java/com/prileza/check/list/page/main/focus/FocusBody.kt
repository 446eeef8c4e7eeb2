package com.prileza.check.list.page.main.focus

import androidx.compose.runtime.Composable

/**
 * The main page's Clock tab: the focus clock with its record history. A tapped record's id goes
 * to onRecord; onHistory and onSummary open the full history and the time summary.
 */
@Composable
fun FocusBody(
    onRecord: (String) -> Unit,
    onHistory: () -> Unit,
    onSummary: () -> Unit,
) {
    ClockBody(
        onRecord = onRecord,
        onSummary = onSummary,
        onHistory = onHistory,
    )
}
