package app.api

import kotlinx.serialization.Serializable

/**
 * A row the server names by id and update time (a row deleted on the server, for example).
 */
@Serializable
data class OptimizeItem(
    var id: String? = null,
    var updateTime: Long? = null,
)
