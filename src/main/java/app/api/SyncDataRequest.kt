/*
 * Serializable generic request holding an item list, a nullable-Long map and a limit.
 */
package app.api

import kotlinx.serialization.Serializable

/**
 * Encoding needs a serializer for T.
 */
@Serializable
data class SyncDataRequest<T>(
    var list: List<T>,
    var optimizes: Map<String, Long?>,
    var limit: Int
)
