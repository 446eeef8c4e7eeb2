/*
 * Describes a successfully loaded image with its request, source and cache keys; defaults mean
 * memory-sourced, unsampled, with no keys.
 */
package app.request

import coil3.Image
import coil3.decode.DataSource
import coil3.memory.MemoryCache

data class SuccessResult(
    override val image: Image,
    override val request: ImageRequest,
    val dataSource: DataSource = DataSource.MEMORY,
    val memoryCacheKey: MemoryCache.Key? = null,
    val diskCacheKey: String? = null,
    val isSampled: Boolean = false,
    val isPlaceholderCached: Boolean = false,
) : ImageResult
