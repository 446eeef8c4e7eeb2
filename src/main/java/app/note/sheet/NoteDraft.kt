package app.note.sheet

import app.check.DraftImageItem
import kotlinx.serialization.Serializable

/**
 * A note being written and not yet saved: its text, tags, images and reminder time.
 */
@Serializable
data class NoteDraft(
    val content: String,
    val tags: List<String>,
    val images: List<DraftImageItem>,
    val markTime: Long?,
)
