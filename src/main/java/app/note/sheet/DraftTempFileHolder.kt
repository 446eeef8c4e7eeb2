package app.note.sheet

import app.check.DraftImageItem
import app.util.UriReader
import app.util.buildFileName
import app.util.deleteRecursively
import app.util.ensureDirectory
import app.util.getUserFilePath
import app.util.writeBytes
import okio.Path.Companion.toPath

/**
 * Holds the draft temp directory, which lives under the user's file path
 * in a folder named after [name].
 */
class DraftTempFileHolder(
    private val name: String,
    private val getNumberId: suspend () -> String,
) {

    suspend fun clearTempFile() {
        val draftDir = getDraftTempDirPath()
        deleteRecursively(draftDir.toPath())
    }

    suspend fun getDraftTempDirPath(): String {
        val id = getNumberId.invoke()

        val userFile = getUserFilePath(id)

        // The directory is created if missing, so callers can write into it right after
        // clearTempFile removes it.
        return (userFile.toPath() / name / "draft").ensureDirectory().toString()
    }

    /**
     * The name parameter shadows the folder [name], so this joins the file name onto the draft
     * directory.
     */
    suspend fun getTempFilePath(name: String): String {
        val draftDir = getDraftTempDirPath()

        return (draftDir.toPath() / name).toString()
    }

    /**
     * Copy a file picked via [UriReader] into the draft directory.
     *
     * The picked bytes are processed before being written, and the returned item
     * carries the file's id, name and temp file path.
     */
    suspend fun handlePickerResult(pickerResult: UriReader): DraftImageItem {
        val draftDir = getDraftTempDirPath()

        // The destructured name is the picked file's name and shadows the folder [name], so
        // targetPath lands directly in the draft directory.
        val (id, name) = buildFileName(pickerResult.readText())

        val targetPath = draftDir.toPath() / name

        pickerResult.readBytes()?.let {
            writeBytes(it, targetPath)
        }

        // This resolves the draft directory again through getNumberId, so it matches targetPath
        // only while that id stays the same.
        val tempFilePath = getTempFilePath(name)

        return DraftImageItem(
            id,
            name,
            tempFilePath,
        )
    }
}
