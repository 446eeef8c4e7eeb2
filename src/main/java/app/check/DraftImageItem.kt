package app.check

/**
 * An image attached in an editor before it is saved: the file id it will be stored under, its
 * file name and where the picked copy lies meanwhile.
 */
@kotlinx.serialization.Serializable
data class DraftImageItem(
    val fileId: String,
    val name: String,
    val localPath: String,
)
