/*
 * Builds display text for checklists: a title with an emoji prefix, a plain-text share message,
 * and a formatted time label.
 */
package com.prileza.check.list.domain.room.po

import app.util.containsEmoji
import app.util.formatDate

fun getCheckEmojiTitle(title: String?): String {
    val checkTitle = title ?: "未命名"
    // A null title becomes "未命名". "📑" is prefixed only when the title has no emoji.
    return if (checkTitle.containsEmoji()) checkTitle else "📑 $checkTitle"
}

@JvmName("emojiTitleOf")
fun String?.getCheckEmojiTitle(): String = getCheckEmojiTitle(this)

/**
 * Non-simple content yields an empty string. An empty title, description or item is skipped, and
 * each written line ends with a newline.
 */
fun CheckEntity.getShareText(): String {
    val checkContent = content
    return if (checkContent is SimpleCheckContent) {
        StringBuilder().apply {
            val title = this@getShareText.title?.takeIf { it.isNotEmpty() }
            title?.let {
                append(getCheckEmojiTitle(it))
                append('\n')
            }
            val description = this@getShareText.description?.takeIf { it.isNotEmpty() }
            description?.let {
                append("👋 $it")
                append('\n')
            }
            for (item in checkContent.items) {
                if (item.isNotEmpty()) {
                    append("- $item")
                    append('\n')
                }
            }
        }.toString()
    } else ""
}

fun CheckEntity?.getTimeLabel(): String {
    // updateTime wins over createTime. The fallback text is used only when both are null.
    val timestamp = this?.updateTime ?: this?.createTime
    return if (timestamp == null) "暂无时间记录" else
        timestamp.formatDate("yyyy年MM月dd日 HH:mm")
}
