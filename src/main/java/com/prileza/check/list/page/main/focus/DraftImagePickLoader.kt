/*
 * Imports each picked URI as a draft attachment through the create state, one at a time in order,
 * then inserts all the results at the front of the image list in pick order.
 */
package com.prileza.check.list.page.main.focus

import androidx.compose.runtime.snapshots.SnapshotStateList

import app.check.DraftImageItem

import app.focus.sheet.FocusCreateState

import app.util.UriReader

suspend fun loadDraftImages(
    imageUris: List<UriReader>,
    imageList: SnapshotStateList<DraftImageItem>,
    state: FocusCreateState
) {
    val draftList = imageUris.map { uri -> state.importAttachment(uri) }
    imageList.addAll(0, draftList)
}
