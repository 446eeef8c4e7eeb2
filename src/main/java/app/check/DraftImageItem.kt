package app.check

import app.util.pathExists
import okio.FileSystem
import okio.Path.Companion.toPath

/**
 * An image attached in an editor before it is saved: the file id it will be stored under, its
 * file name and where the picked copy lies meanwhile.
 */
@kotlinx.serialization.Serializable
data class DraftImageItem(
    val fileId: String,
    val name: String,
    val localPath: String,
) {
    /** The file's id, which tells one draft image from another. */
    val fileKey: String get() = fileId

    /** Whether the picked copy is still there. */
    val hasFile: Boolean get() = localPath.toPath().pathExists()

    /** The size of the picked copy in bytes, null without it. */
    val size: Long? get() = FileSystem.SYSTEM.metadataOrNull(localPath.toPath())?.size

    /** Over the 10 MiB that a stored file may have. */
    val isOverLimit: Boolean get() = (size ?: 0L) > 10485760L
}
