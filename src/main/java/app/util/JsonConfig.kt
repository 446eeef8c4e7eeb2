package app.util

import kotlinx.serialization.json.Json

/**
 * One shared instance, so every caller uses the same configuration.
 */
val json: Json = JsonConfig.json

/**
 * Holder of the shared instance for callers that name it as JsonConfig.json or JsonConfig.getJson().
 * Replies carry more keys than the models read, so unknown keys are skipped.
 */
object JsonConfig {
    @JvmField
    val json: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    fun getJson(): Json = json
}
