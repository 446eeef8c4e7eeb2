package app.theme

import com.prileza.check.list.domain.room.po.ThemeColorModel

/**
 * Entry point to the color lists of ThemePalette.kt.
 */
object ThemePalette {
    val lightThemeGroups get() = app.theme.lightThemeGroups
    val darkThemeGroups get() = app.theme.darkThemeGroups

    fun themeFor(isDarkTheme: Boolean): ThemeColorModel = currentTheme(isDarkTheme)
}
