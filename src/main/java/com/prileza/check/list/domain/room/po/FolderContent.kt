package com.prileza.check.list.domain.room.po

import kotlinx.serialization.Serializable

/**
 * Folder content that carries the order of the folders; the default folder's content holds it.
 */
interface FolderSortedContent {
    var sortedIds: List<String>
}

/**
 * Content of a check folder: its check ids, the pinned ones, and (default folder) the folder order.
 */
@Serializable
data class FolderContentCheckIds(
    var ids: List<String> = emptyList(),
    var topIds: List<String> = emptyList(),
    override var sortedIds: List<String> = emptyList(),
) : FolderSortedContent

/**
 * Content of a task folder: its task ids, the pinned ones, and (default folder) the folder order.
 */
@Serializable
data class FolderContentTaskIds(
    var ids: List<String> = emptyList(),
    var topIds: List<String> = emptyList(),
    override var sortedIds: List<String> = emptyList(),
) : FolderSortedContent

/**
 * Content of a note folder: the pinned note ids, and (default folder) the folder order.
 */
@Serializable
data class FolderContentNoteIds(
    var topIds: List<String> = emptyList(),
    override var sortedIds: List<String> = emptyList(),
) : FolderSortedContent
