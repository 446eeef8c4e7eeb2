package com.prileza.check.list.domain.room.po

import app.util.JsonConfig
import kotlinx.serialization.Serializable

/**
 * A check list's items, stored as JSON in CheckEntity.contentJson with this class's name as the
 * content type.
 */
@Serializable
data class SimpleCheckContent(
    val items: List<String> = emptyList(),
)

/**
 * The decoded content: a SimpleCheckContent when the content type names it, otherwise null.
 */
val CheckEntity.content: Any?
    get() {
        val json = contentJson ?: return null
        return when (contentType) {
            SimpleCheckContent::class.qualifiedName -> JsonConfig.json.decodeFromString<SimpleCheckContent>(json)
            else -> null
        }
    }
