/*
 * Writes each picked image's bytes into the editor's draft temp directory, under a name built from
 * the reader's text. It then puts the resulting draft items at the front of the editor's image
 * list and saves the draft.
 */
package com.prileza.check.list.page.note

import app.note.search.NoteEditorState
import app.check.DraftImageItem
import okio.Path.Companion.toPath
import app.util.buildFileName
import app.util.writeBytes
import app.util.UriReader

internal class NoteImagePickerJob(
    private val editor: NoteEditorState,
    private val uris: List<UriReader>,
) {
    // Copies each picked image into the temp directory and prepends the results to the editor's images.
    suspend fun run() {
        val tempDir = editor.getDraftTempDirPath()
        val processed = uris.map { uri ->
            val (id, name) = buildFileName(uri.readText())
            // Because map is inline, this return leaves run itself. If any read gives null,
            // nothing is added or saved, but files already written for earlier images stay on
            // disk.
            val bytes = uri.readBytes() ?: return
            val targetFile = tempDir.toPath() / name
            writeBytes(bytes, targetFile)
            DraftImageItem(id, name, editor.getTempFilePath(name))
        }
        // Inserting at index 0 keeps the picked order ahead of older images: [a, b] plus picked
        // [x, y] gives [x, y, a, b].
        editor.imageList.addAll(0, processed)
        editor.saveDraft()
    }
}
