/*
 * Serializable sync reply holding accepted ids, generic patch items, two OptimizeItem lists and a
 * retry flag.
 */
package app.api

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from decoded input stay null.
 */
@Serializable
data class SyncDataResponse<T>(
    var acceptedIds: List<String>? = null,
    var patchDataList: List<T>? = null,
    var deleteDataList: List<OptimizeItem>? = null,
    var optimizeDataList: List<OptimizeItem>? = null,
    var tryAgain: Boolean? = null
)
