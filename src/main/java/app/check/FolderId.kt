package app.check

/**
 * Id of a system folder: one per user, folder type and category.
 */
fun buildFolderId(categoryId: String?, folderType: Int, category: Int): String =
    "${categoryId}_${folderType}_${category}"
