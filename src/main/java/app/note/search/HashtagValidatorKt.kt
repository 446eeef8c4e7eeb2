/*
 * Accepts a string only when "#" is followed by one or more letters or digits.
 */
package app.note.search

fun isValidHashtag(str: String): Boolean {
    // 必须以"#"开头且长度大于1
    if (!str.startsWith("#") || str.length == 1) return false

    // 检查#后所有字符是否都是字母或数字
    return str.substring(1).all { it.isLetterOrDigit() }
}
