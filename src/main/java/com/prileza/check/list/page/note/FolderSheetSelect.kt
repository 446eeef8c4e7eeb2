package com.prileza.check.list.page.note

import app.list.base.SelectFolderActionSheetState
import com.prileza.check.list.domain.room.po.FolderEntity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.takeWhile

/**
 * Opens the folder sheet and waits until a folder is tapped (that folder) or the sheet is
 * dismissed (null).
 */
suspend fun SelectFolderActionSheetState.select(): FolderEntity? {
    loadingFolder.value = true
    folderFlow.takeWhile { it == null }.collectLatest { }
    val folder = folderFlow.value
    folderFlow.value = null
    loadingFolder.value = false
    return folder as? FolderEntity
}
