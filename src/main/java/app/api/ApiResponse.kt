/*
 * Generic serializable reply wrapper in which every field defaults to null when absent.
 */
package app.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiResponse<T>(
    val statusCode: Int? = null,
    val message: String? = null,
    val datetime: String? = null,
    val data: T? = null
) {
    /**
     * These getter-only aliases have no backing fields, so kotlinx.serialization leaves them out.
     */
    val code: Int? get() = statusCode
    val msg: String? get() = message
}
