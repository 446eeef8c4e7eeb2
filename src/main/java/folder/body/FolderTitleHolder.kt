package folder.body

/**
 * Whether the folder sheet creates a folder or renames one, with the sheet's title.
 */
enum class FolderTitleHolder(val title: String) {
    Create("新建文件夹"),
    Rename("重命名文件夹"),
}
