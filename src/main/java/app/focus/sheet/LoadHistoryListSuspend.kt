/*
 * Reloads the history titles. The list is cleared only after the query returns, then it is
 * refilled.
 */
package app.focus.sheet

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.check.FocusUseCase

internal suspend fun LoadHistoryListSuspend(
    focusUseCase: FocusUseCase,
    titles: SnapshotStateList<String>,
) {
    val result = focusUseCase.queryFocusTitle()
    titles.clear()
    titles.addAll(result)
}
