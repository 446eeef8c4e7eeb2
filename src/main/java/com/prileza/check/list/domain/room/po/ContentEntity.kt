/*
 * Extensions that turn a stored ContentEntity into an editable theme color. getColor decodes
 * contentJson into a ThemeColorContentModel. getColorModel builds a ThemeColorModel from it and
 * fills any missing label or color from the default palette of the same brightness. The string
 * constants tag what kind of payload an entity holds.
 */
package com.prileza.check.list.domain.room.po

import androidx.compose.ui.graphics.Color
import app.theme.ThemePalette
import app.util.JsonConfig

fun ContentEntity.getColor(): ThemeColorContentModel? {
    // Any other content type returns null before its JSON is read.
    if (contentType != CONTENT_TYPE_THEME_COLOR) return null
    val content = JsonConfig.json.decodeFromString<ThemeColorContentModel?>(contentJson ?: "")
    return content
}

fun ContentEntity.getColorModel(): ThemeColorModel? {
    val content = getColor() ?: return null
    // A missing dark flag counts as light.
    val dark = content.dark == true
    // Fallback colors come from the default palette for the same brightness
    val palette = ThemePalette.themeFor(dark)
    return ThemeColorModel(
        id = id,
        dark = dark,
        contentEntity = this,
        label = content.label ?: defaultThemeColorName,
        primary = content.primary?.let { Color(it) } ?: palette.primary.value,
        surface = content.surface?.let { Color(it) } ?: palette.surface.value,
        background = content.background?.let { Color(it) } ?: palette.background.value,
    )
}

/**
 * Label used when the stored theme color has none.
 */
const val defaultThemeColorName = "未命名"

const val CONTENT_TYPE_CUSTOM_STORE_ENTITY = "custom_store_entity"
const val CONTENT_TYPE_MAIN_STORE_ENTITY = "main_store_entity"
const val CONTENT_TYPE_CHECK_SETTING_STORE_ENTITY = "check_setting_store_entity"
const val CONTENT_TYPE_APPEARANCE_STORE_ENTITY = "appearance_store_entity"
const val CONTENT_TYPE_TASK_SETTING_STORE_ENTITY = "task_setting_store_entity"
const val CONTENT_TYPE_FOLDER_STORE_ENTITY = "folder_store_entity"
const val CONTENT_TYPE_FOREGROUND_STORE_ENTITY = "foreground_store_entity"
const val CONTENT_TYPE_OVERLAY_STORE_ENTITY = "overlay_store_entity"

const val CONTENT_TYPE_THEME_COLOR = "theme_color"
