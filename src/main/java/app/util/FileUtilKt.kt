/*
 * Wraps Okio's system file system in small helpers for creating, listing, copying, reading,
 * writing and deleting files, and derives the app's temp and user directories from
 * InternalStorage.filesDirPath. The directory getters call ensureDirectory on every access, so
 * reading them creates the folder as a side effect. buildFileName pairs a generateUniqueName UUID
 * with the original extension.
 */
package app.util

import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath
import okio.buffer
import okio.use

/**
 * 确保 [path] 指向的目录存在；若不存在则递归创建。
 */
fun Path.ensureDirectory(): Path = also { p ->
    if (!FileSystem.SYSTEM.exists(p)) FileSystem.SYSTEM.createDirectories(p)
}

/**
 * 删除 [dirPath] 目录下的所有直接子项。
 * 注意：不会删除 [dirPath] 本身，仅清空其内容。
 */
fun deleteRecursively(dirPath: Path) {
    // Only the listed children are removed, and dirPath itself stays in place.
    FileSystem.SYSTEM.list(dirPath).forEach { child ->
        FileSystem.SYSTEM.deleteRecursively(child)
    }
}

/**
 * 复制文件从 source 到 target（可选择是否覆盖）
 * @param overwrite 为 true 时若目标存在则覆盖
 */
fun copyFile(source: Path, target: Path, overwrite: Boolean = true, fileSystem: FileSystem = FileSystem.SYSTEM) {
    if (!overwrite && fileSystem.exists(target)) return
    // Deleting first means the sink below starts empty. When overwrite is false, the earlier
    // return leaves an existing target untouched.
    if (overwrite && fileSystem.exists(target)) fileSystem.delete(target)
    fileSystem.source(source).use { src ->
        fileSystem.sink(target).use { sink ->
            val bufferedSource = src.buffer()
            val bufferedSink = sink.buffer()
            bufferedSink.writeAll(bufferedSource)
            bufferedSink.flush()
        }
    }
}

/**
 * 删除文件。若文件不存在则无操作。
 */

fun Path.deleteFile() {
    FileSystem.SYSTEM.delete(this)
}

/**
 * 判断路径是否存在。
 */

fun Path.pathExists(): Boolean = FileSystem.SYSTEM.exists(this)

/**
 * 获取文件大小(字节)。大小未知时返回 null。
 */

fun getFileSize(path: Path): Long? {
    val metadata = FileSystem.SYSTEM.metadata(path)
    return metadata.size
}

val tempDirPath: String
    get() = InternalStorage.filesDirPath.toPath().resolve("temp").ensureDirectory().toString()

val userDirPath: String
    get() = InternalStorage.filesDirPath.toPath().resolve("user").ensureDirectory().toString()

/**
 * Each call creates userDirPath/s as a directory, so s names a folder, not a file.
 */
fun getUserFilePath(s: String?) = userDirPath.toPath().resolve(s.toString()).ensureDirectory().toString()

/**
 * 列出目录下的文件与目录条目。
 */

fun listFiles(dirPath: Path): List<Path> = FileSystem.SYSTEM.list(dirPath)

/**
 * 读取文件的全部字节。
 */

fun readBytes(path: Path): ByteArray = FileSystem.SYSTEM.source(path).buffer().use { it.readByteArray() }

/**
 * 构建文件名
 */
fun buildFileName(originalFileName: String): Pair<String, String> {
    // The suffix runs from the first dot: "a.tar.gz" gives ".tar.gz", and a trailing dot or no dot
    // gives "". So "photo.jpg" returns (uuid, "uuid.jpg").
    val suffix = originalFileName.indexOf('.')
        .takeIf { it != -1 && it != originalFileName.length - 1 }
        ?.let { originalFileName.substring(it) } ?: ""
    val name = generateUniqueName()
    return name to "$name$suffix"
}

/**
 * 写入 bytes。会覆盖原文件。
 */

fun writeBytes(byteArray: ByteArray, target: Path) {
    // mustCreate = false lets an existing target be truncated and replaced instead of failing.
    FileSystem.SYSTEM.sink(target, mustCreate = false).buffer().use { sink -> sink.write(byteArray) }
}
