package app.note.sheet

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.check.DraftImageItem
import app.util.UriReader
import kotlinx.coroutines.CoroutineScope

/**
 * Turns the picked images into draft items, inserts them at the front of the image list,
 * then saves the images.
 */
class ImagePickResultCollector(
    private val uris: List<UriReader>,
    private val images: SnapshotStateList<DraftImageItem>,
    private val noteState: NoteCreateSheetState,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Inserting at index 0 puts new images ahead of existing ones and keeps the picked order,
        // as one list change.
        images.addAll(0, uris.map { noteState.saveImage(it) })
        noteState.saveImages()
    }
}
