package com.prileza.check.list.domain.room.po

import kotlinx.serialization.Serializable

/**
 * What an alarm points at: the target's id and type, stored as the alarm's contentJson.
 */
@Serializable
data class AlarmContentModel(
    val id: String? = null,
    val type: String? = null,
) {
    companion object {
        val default = AlarmContentModel()
    }
}
