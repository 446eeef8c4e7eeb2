/*
 * Builds per-user storage paths under a files directory, sums entity sizes, and gives composables
 * a JSON-parsed entity list from the injected FileUseCase.
 */
package app.check

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.util.ensureDirectory
import app.util.getUserFilePath
import com.prileza.check.list.domain.room.po.FileEntity
import kotlinx.coroutines.MainScope
import okio.Path
import okio.Path.Companion.toPath
import org.koin.compose.koinInject

internal val scope = MainScope()

fun fileItem(userNumber: String, fileEntity: FileEntity): Path? {
    // An entity with no name has no file path.
    val name = fileEntity.name ?: return null
    return filesRoot(userNumber) / name
}

// Sums the sizes of the entities that have a path.
fun sumFileSize(list: List<FileEntity>): Long =
    list.filter { !it.path.isNullOrEmpty() }.sumOf { it.size ?: 0L }

fun filesRoot(userNumber: String): Path =
    (getUserFilePath(userNumber).toPath() / "files").ensureDirectory()

@Composable
fun rememberFileEntities(json: String?): List<FileEntity> {
    val domain = koinInject<FileUseCase>()

    val totalSize by domain.totalSizeState
    // Keyed on totalSizeState and json, so a new size value forces a fresh parse even when the
    // json is unchanged.
    return remember(totalSize, json) {
        domain.getFileEntities(json)
    }
}
