package file

/** One image file of a draft: its file id, its name and where its local copy is. */
data class ImageItem(
    val id: String,
    val name: String,
    val path: String,
)
