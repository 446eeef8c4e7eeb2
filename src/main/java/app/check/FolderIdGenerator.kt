package app.check

/**
 * Ids of the system folders: fixed per user, folder type and category, so every install of one
 * account names its default and unclassified folders alike.
 */
object FolderIdGenerator {
    fun generate(userId: String?, folderType: Int, category: Int): String =
        "${userId.orEmpty()}-$folderType-$category"
}
