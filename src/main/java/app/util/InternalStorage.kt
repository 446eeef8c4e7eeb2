/*
 * Exposes the absolute files directory of the context held by AppContext.
 */
package app.util

import app.config.AppContext

object InternalStorage {

    /**
     * 获取应用内部存储中用于长期存储文件的文件路径。
     * @return 表示文件路径的字符串。
     */
    val filesDirPath: String
        get() = AppContext.context!!.filesDir.absolutePath
}
