/*
 * Implementers supply only the folder entity and an item count; id, title, visibility, display
 * title and the system-folder checks are derived from that entity on each read.
 */
package com.prileza.check.list.domain.model

import com.prileza.check.list.domain.room.po.FolderCategory
import com.prileza.check.list.domain.room.po.FolderEntity

interface IFolderModel {

    val folderEntity: FolderEntity

    val itemCount: Int

    val id: String
        get() = folderEntity.id

    val title: String?
        get() = folderEntity.title

    val visible: Boolean
        get() = folderEntity.visible

    val folderTitle: String
        get() {
            return folderEntity.let {
                val categoryEnum = it.categoryEnum
                val displayTitle = it.displayTitle
                // 处理有分类的情况
                displayTitle + if (categoryEnum == null || displayTitle == categoryEnum.defaultName) {
                    ""
                } else {
                    " (${categoryEnum.defaultName})"
                }
            }
        }

    fun isDefaultFolder(): Boolean {
        return folderEntity.category == FolderCategory.Default.code
    }

    fun isUnclassifiedFolder(): Boolean {
        return folderEntity.category == FolderCategory.Unclassified.code
    }

    fun isSystemFolder(): Boolean {
        return isDefaultFolder() || isUnclassifiedFolder()
    }

}
