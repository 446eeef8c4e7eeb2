/*
 * Serializable draft of an attached file whose validity is read from disk on each access; a
 * missing file has a null size and counts as an error.
 */
package app.check

import app.util.getFileSize
import app.util.pathExists
import com.prileza.check.list.domain.room.po.FileEntity
import kotlinx.serialization.Serializable
import okio.Path.Companion.toPath

/**
 * 文件的草稿。
 */
@Serializable
data class FileDraftModel(
    /**
     * 文件唯一 ID。
     */
    val id: String,
    /**
     * 文件名称。
     */
    val name: String,
    /**
     * 文件路径。
     */
    var path: String,
) {
    /**
     * 文件是否存在。
     */
    val exist: Boolean
        get() = path.toPath().pathExists()

    /**
     * 文件是否超出大小。
     */
    val outOfSize: Boolean
        get() = size?.let { it > sizeLimit } ?: true

    /**
     * 是否有问题。
     */
    private val error: Boolean
        get() = !exist || outOfSize

    val size: Long?
        get() = if (!exist) null else
            getFileSize(path.toPath())

    /**
     * A non-null stored entity overrides the disk checks.
     */
    fun isError(fileEntity: FileEntity?): Boolean =
        if (fileEntity != null) false else error

    /**
     * 10 * 1024 * 1024 is 10,485,760 bytes; outOfSize is true above this limit or when the size is
     * unknown.
     */
    companion object {
        /**
         * 限制最大10M。
         */
        const val sizeLimit = 10 * 1024 * 1024L
    }

}
