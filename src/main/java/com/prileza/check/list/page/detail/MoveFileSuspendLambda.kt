package com.prileza.check.list.page.detail

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.check.DraftImageItem
import app.util.CalendarUtils

suspend fun moveFile(
    model: DetailViewModel,
    fileList: SnapshotStateList<DraftImageItem>,
    fromIndex: Int,
    toIndex: Int,
) {
    // Does nothing while no detail is loaded. Both indices must be valid or removeAt and add
    // throw.
    model.checkDetail.value?.apply {
        val targetItem = fileList.removeAt(fromIndex)
        fileList.add(toIndex, targetItem)
        // Rebuild files from fileList so the stored file ids follow the shown order.
        files.clear()
        files.addAll(fileList.map { it.fileId })
        changedTimestampFlow.emit(CalendarUtils.nowMillis())
    }
}
