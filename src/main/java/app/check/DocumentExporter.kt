/*
 * Writes text to a named file in a folder under the public Documents directory and returns the
 * file's absolute path.
 */
package app.check

import com.prileza.check.list.R
import app.util.AppContextProvider

/*
 * 将一段文本内容写入到“公共 Documents 下的文件夹”。
 *
 * 行为说明：
 * - 目标目录：`Documents/<字符串资源中的文件夹名称>/`，若目录不存在将自动创建。
 * - 文件名：在该目录下创建 `<fileSlug>`。
 * - 返回值：返回目标文件的绝对路径字符串。
 */
object DocumentExporter {
    suspend fun saveTextToDocuments(
        fileSlug: String,
        markdown: String,
    ): String {
        val application = AppContextProvider.application
        // The folder name comes from a string resource, so it follows the device locale.
        val appName = application.resources.getText(R.string.documents_folder_name).toString()
        val docsDir = java.io.File(
            android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOCUMENTS),
            appName
        )
        // Creates the folder and any missing parent folders on the first export.
        if (!docsDir.exists()) docsDir.mkdirs()
        val file = java.io.File(docsDir, fileSlug)
        // Replaces any existing file with the same name in that folder.
        file.writeText(markdown)
        // 返回绝对路径
        return file.absolutePath
    }
}
