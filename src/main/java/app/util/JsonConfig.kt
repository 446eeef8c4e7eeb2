package app.util

import kotlinx.serialization.json.Json

/**
 * One shared instance, so every caller uses the same configuration.
 */
val json: Json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}
