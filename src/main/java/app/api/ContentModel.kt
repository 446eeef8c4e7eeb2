/*
 * Serializable tree node holding an optional ContentResponse and optional child nodes.
 */
package app.api

import kotlinx.serialization.Serializable

@Serializable
data class ContentModel(
    var entity: ContentResponse? = null,
    var childList: List<ContentModel>? = null,
) {
    /**
     * Read-only getters return the current field values.
     */
    val entityValue: ContentResponse? get() = entity
    val children: List<ContentModel>? get() = childList
}
