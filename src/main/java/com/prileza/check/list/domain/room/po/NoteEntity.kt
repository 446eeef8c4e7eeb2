/*
 * Extensions that derive display data for a NoteEntity: a date-plus-length label and the tag list
 * decoded from JSON.
 */
package com.prileza.check.list.domain.room.po

import app.util.JsonConfig
import app.util.formatDate

fun NoteEntity.getInfoLabel(): String {
    val charCount = content?.length ?: 0
    val posDate = updateTime?.formatDate()
    // For example, 12 characters and no update time give "12字".
    return (if (posDate.isNullOrEmpty()) "" else "$posDate ") + "${charCount}字"
}

fun NoteEntity.getTagList(): List<String> {
    if (tags.isNullOrEmpty()) return listOf()
    return try {
        val tagList = JsonConfig.json.decodeFromString<List<String>>(tags ?: "")
        tagList
    } catch (e: Exception) {
        e.printStackTrace()
        listOf()
    }
}
