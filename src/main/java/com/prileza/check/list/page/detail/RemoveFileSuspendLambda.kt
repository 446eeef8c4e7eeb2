/*
 * Removes target from the shown list, rebuilds the detail's file ids from what remains and emits
 * the current time; it does nothing if checkDetail is null.
 */
package com.prileza.check.list.page.detail

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.check.DraftImageItem
import app.util.CalendarUtils

suspend fun removeFile(
    model: DetailViewModel,
    fileList: SnapshotStateList<DraftImageItem>,
    target: DraftImageItem,
) {
    model.checkDetail.value?.apply {
        fileList.remove(target)
        files.clear()
        files.addAll(fileList.map { it.fileId })
        changedTimestampFlow.emit(CalendarUtils.nowMillis())
    }
}
