/*
 * Defines the built-in light and dark palettes and turns any ThemeColorModel into a Material3
 * ColorScheme. A palette supplies only primary, surface and background. toColorScheme tests the
 * surface with isBright and passes the three colours to darkTones or lightTones, which derive four
 * further roles by weighted blending in blendColors. The grouped maps and the classic pair share
 * instances, and currentColorScheme builds its scheme from the classic pair alone. toArgb32String
 * is a separate hex formatter.
 */
package app.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.list.base.colorToHsvOffset
import com.prileza.check.list.domain.room.po.ThemeColorModel

/**
 * Shared instance: it is the first entry of one light group and also what currentTheme returns for
 * a light request, so editing it changes both.
 */
val classicLight = ThemeColorModel(
    id = "10010",
    dark = false,
    label = "经典",
    primary = Color(0xFF4c6cca),
    surface = Color(0xFFFFFFFF),
    background = Color(0xFFe5e5e5),
)

/**
 * Maps each group heading to its themes. mapOf keeps insertion order, so groups and entries appear
 * as declared. Every entry has dark = false, and the ids are distinct strings.
 */
val lightThemeGroups = mapOf(
    "\uD83C\uDDE8\uD83C\uDDF3 国风" to listOf(
        ThemeColorModel(
            id = "11020", dark = false,
            label = "陈酒红",
            primary = Color(0xFFb97a87),
            surface = Color(0xFFFFFFFF),
            background = Color(0xFFeddbd7),
        ),
        ThemeColorModel(
            id = "11021", dark = false,
            label = "薰衣草",
            primary = Color(0xFF959bc7),
            surface = Color(0xFFFFFFFF),
            background = Color(0xFFe4dee2),
        ),
        ThemeColorModel(
            id = "11022", dark = false,
            label = "天青",
            primary = Color(0xFF8fb1b8),
            surface = Color(0xFFFFFFFF),
            background = Color(0xFFe8e9e0),
        ),
        ThemeColorModel(
            id = "11023", dark = false,
            label = "浅驼色",
            primary = Color(0xFF846365),
            surface = Color(0xFFFFFFFF),
            background = Color(0xFFf6e5df),
        ),
        ThemeColorModel(
            id = "11024", dark = false,
            label = "熔岩",
            primary = Color(0xFF71635e),
            surface = Color(0xFFFFFFFF),
            background = Color(0xFFe7e2dc),
        ),
        ThemeColorModel(
            id = "11025", dark = false,
            label = "蜜糖",
            primary = Color(0xFFb96d62),
            surface = Color(0xFFFFFFFF),
            background = Color(0xFFe7e4e4),
        ),
        ThemeColorModel(
            id = "11026", dark = false,
            label = "暮光绿",
            primary = Color(0xFFa5b099),
            surface = Color(0xFFFFFFFF),
            background = Color(0xFFf1ebde),
        ),
        ThemeColorModel(
            id = "11027", dark = false,
            label = "如意紫",
            primary = Color(0xFFcb85ae),
            surface = Color(0xFFFFFFFF),
            background = Color(0xFFe5e2e2),
        ),
    ),
    "\uD83C\uDF08 饱和" to listOf(
        ThemeColorModel(
            id = "12020", dark = false,
            label = "豌豆荚",
            primary = Color(0xFF67a693),
            surface = Color(0xFFFFFFFF),
            background = Color(0xFFf8e9d6),
        ),
        ThemeColorModel(
            id = "12021", dark = false,
            label = "珍珠白",
            primary = Color(0xFF325491),
            surface = Color(0xFFFFFFFF),
            background = Color(0xFFe5e5e5),
        ),
        ThemeColorModel(
            id = "12022", dark = false,
            label = "冰蓝灰",
            primary = Color(0xFF4a545e),
            surface = Color(0xFFFFFFFF),
            background = Color(0xFFd5dce1),
        ),
        ThemeColorModel(
            id = "12023", dark = false,
            label = "超级粉",
            primary = Color(0xFFd44261),
            surface = Color(0xFFFFFFFF),
            background = Color(0xFFead6da),
        ),
        ThemeColorModel(
            id = "12024", dark = false,
            label = "咖啡棕",
            primary = Color(0xFF69533a),
            surface = Color(0xFFfef8ef),
            background = Color(0xFFddc7ab),
        ),
        ThemeColorModel(
            id = "12025", dark = false,
            label = "深紫色",
            primary = Color(0xFF5a4b67),
            surface = Color(0xFFFFFFFF),
            background = Color(0xFFcec3de),
        ),
        ThemeColorModel(
            id = "12026", dark = false,
            label = "深苔绿",
            primary = Color(0xFF3c4a3e),
            surface = Color(0xFFfafff9),
            background = Color(0xFFd5dad3),
        ),
        ThemeColorModel(
            id = "12027", dark = false,
            label = "暖焰橙",
            primary = Color(0xFFea6b33),
            surface = Color(0xFFfff9f5),
            background = Color(0xFFf3d3be),
        ),
    ),
    "\uD83C\uDF6D 元祖" to listOf(
        classicLight,
        ThemeColorModel(
            id = "10020", dark = false,
            label = "克莱因蓝",
            primary = Color(0xFF002fa7),
            surface = Color(0xFFFFFFFF),
            background = Color(0xFFe5e5e5),
        ),
        ThemeColorModel(
            id = "10030", dark = false,
            label = "普鲁士蓝",
            primary = Color(0xFF003153),
            surface = Color(0xFFfff8eb),
            background = Color(0xFFebe6db),
        ),
        ThemeColorModel(
            id = "10040", dark = false,
            label = "椰子灰",
            primary = Color(0xFF453a2a),
            surface = Color(0xFFecf0f8),
            background = Color(0xFFdddee5),
        ),
        ThemeColorModel(
            id = "10050", dark = false,
            label = "朱砂红",
            primary = Color(0xFF9a1249),
            surface = Color(0xFFf9f3e8),
            background = Color(0xFFe7e1d9),
        ),
        ThemeColorModel(
            id = "10060", dark = false,
            label = "鹦鹉绿",
            primary = Color(0xFF1c5859),
            surface = Color(0xFFfdf6ff),
            background = Color(0xFFe9e4ec),
        ),
        ThemeColorModel(
            id = "10070", dark = false,
            label = "万柿如意",
            primary = Color(0xFFe4694e),
            surface = Color(0xFFf1ecec),
            background = Color(0xFFdfdbdc),
        ),
        ThemeColorModel(
            id = "10090", dark = false,
            label = "秋夜断肠",
            primary = Color(0xFF7987af),
            surface = Color(0xFFf5f6e7),
            background = Color(0xFFe3e4d8),
        ),
    ),
)

/**
 * Shared like classicLight: it is the first entry of the dark group and the value currentTheme
 * gives for a dark request.
 */
val classicDark = ThemeColorModel(
    id = "20010",
    dark = true,
    label = "经典",
    primary = Color(0xFF29fff8),
    surface = Color(0xFF4d525a),
    background = Color(0xFF141416),
)

/**
 * Holds a single group, whose entries all have dark = true and keep their listed order.
 */
val darkThemeGroups = mapOf(
    "\uD83D\uDC4B 推荐" to listOf(
        classicDark,
        ThemeColorModel(
            id = "20020", dark = true,
            label = "日落黄",
            primary = Color(0xFFffb641),
            surface = Color(0xFF14325a),
            background = Color(0xFF060b14),
        ),
        ThemeColorModel(
            id = "20030", dark = true,
            label = "祖马绿",
            primary = Color(0xFFeca7df),
            surface = Color(0xFF204b49),
            background = Color(0xFF0a1212),
        ),
        ThemeColorModel(
            id = "20040", dark = true,
            label = "玩具灰",
            primary = Color(0xFFffdd4a),
            surface = Color(0xFF9185d5),
            background = Color(0xFF222033),
        ),
        ThemeColorModel(
            id = "20070", dark = true,
            label = "土豪金",
            primary = Color(0xFFffdd98),
            surface = Color(0xFF534f4f),
            background = Color(0xFF151313),
        ),
        ThemeColorModel(
            id = "20080", dark = true,
            label = "魔幻紫",
            primary = Color(0xFF7bcbdc),
            surface = Color(0xFF7f648f),
            background = Color(0xFF1d1821),
        ),
        ThemeColorModel(
            id = "20090", dark = true,
            label = "梅子青",
            primary = Color(0xFFdacda0),
            surface = Color(0xFF737e72),
            background = Color(0xFF1c1f1c),
        ),
        ThemeColorModel(
            id = "20100", dark = true,
            label = "群青",
            primary = Color(0xFFe8e396),
            surface = Color(0xFF525e8b),
            background = Color(0xFF141722),
        ),
        ThemeColorModel(
            id = "20110", dark = true,
            label = "萤火虫",
            primary = Color(0xFFb8e645),
            surface = Color(0xFF2d2c2c),
            background = Color(0xFF0b0b0b),
        ),
        ThemeColorModel(
            id = "20120", dark = true,
            label = "深海墨",
            primary = Color(0xFFb1ebc6),
            surface = Color(0xFF282c43),
            background = Color(0xFF0b0a10),
        ),
    ),
)

// Weighted average of every channel; transparent when the weights do not sum above zero.
fun blendColors(colorWeights: Map<Color, Float>): Color {
    // A shortcut only: an empty map would also reach the transparent branch below, because its
    // total stays 0.
    if (colorWeights.isEmpty()) return Color.Transparent
    // Weights need not sum to 1; each channel is divided by their total at the end, so only their
    // ratios matter.
    var totalWeight = 0F
    var red = 0F
    var green = 0F
    var blue = 0F
    var alpha = 0F
    // Map keys are unique, so when a caller's mapOf lists two equal colours, only one entry
    // survives, holding the weight written last rather than the sum.
    colorWeights.forEach { (color, weight) ->
        totalWeight += weight
        red += color.red * weight
        green += color.green * weight
        blue += color.blue * weight
        alpha += color.alpha * weight
    }
    // Example: weights 1, 0.12 and 0.02 total 1.14, so the result takes about 87.7%, 10.5% and
    // 1.8% of the three colours in each channel.
    return if (totalWeight > 0F) {
        Color(
            red / totalWeight, green / totalWeight,
            blue / totalWeight, alpha / totalWeight,
        )
    } else Color.Transparent
}

/**
 * Derives the four roles that toColorScheme adds when the surface does not test bright. Each role
 * is a blendColors mix of the given colours and fixed bases.
 */
fun lightTones(primary: Color, surface: Color, background: Color): ColorFactoryModel {
    // Mostly background, nudged toward primary and slightly darkened by black, which is zero in
    // every colour channel.
    val secondaryContainer = blendColors(
        mapOf(
            background to 1F,
            primary to 0.12F,
            Color.Black to 0.02F,
        )
    )

    // Weights 1 and 0.2 total 1.2, so the fixed base keeps about 83% and primary takes about 17%.
    val onBackground = blendColors(
        mapOf(
            Color(0xFF111727) to 1F,
            primary to 0.2F,
        )
    )

    // Primary gets 0.08 / 1.08, about 7.4%, which tints the fixed base error colour toward the
    // palette.
    val error = blendColors(
        mapOf(
            Color(0xFFac483b) to 1F,
            primary to 0.08F,
        )
    )

    // Surface share is 0.68 / 1.68, about 40%. For classicLight each channel mixes white 1.0 with
    // background 229/255 ≈ 0.898, giving (0.68 + 0.898) / 1.68 ≈ 0.939.
    val tertiaryContainer = blendColors(
        mapOf(
            surface to 0.68f,
            background to 1f,
        )
    )

    return ColorFactoryModel(
        secondaryContainer = secondaryContainer,
        tertiaryContainer = tertiaryContainer,
        onBackground = onBackground,
        error = error,
    )
}

/**
 * Derives the same four roles as lightTones, but builds the container from surface rather than
 * background and darkens it more. toColorScheme uses it when the surface tests bright.
 */
fun darkTones(primary: Color, surface: Color, background: Color): ColorFactoryModel {
    // Weights total 1.2, so surface gives about 83%, primary 10% and black about 6.7%.
    val secondaryContainer = blendColors(
        mapOf(
            surface to 1F,
            primary to 0.12F,
            Color.Black to 0.08F,
        )
    )

    // Primary gets only 0.02 / 1.02, about 2%, so onBackground stays close to white.
    val onBackground = blendColors(
        mapOf(
            Color.White to 1F,
            primary to 0.02F,
        )
    )

    // Primary again takes about 7.4% against a fixed base error colour, the same 0.08 weight that
    // lightTones uses.
    val error = blendColors(
        mapOf(
            Color(0xFFff76a5) to 1F,
            primary to 0.08F,
        )
    )

    // Surface takes 0.6 / 1.6 = 37.5% and background 62.5%, a lower surface share than the 0.68
    // weight in lightTones.
    val tertiaryContainer = blendColors(
        mapOf(
            surface to 0.6f,
            background to 1f,
        )
    )

    return ColorFactoryModel(
        secondaryContainer = secondaryContainer,
        tertiaryContainer = tertiaryContainer,
        onBackground = onBackground,
        error = error,
    )
}

/**
 * Renders the colour's sRGB ARGB value as eight uppercase hex digits after "0x". For example,
 * Color.White gives toArgb() = -1 and returns "0xFFFFFFFF", and Color(0xFF4c6cca) returns
 * "0xFF4C6CCA".
 */
fun Color.toArgb32String(): String {
    val argb = this.toArgb()
    // Each byte is masked and shifted back to its own position, so the result equals argb. Infix
    // and and shl share precedence and group left, so each term reads ((x) and 0xFF) shl n.
    val argbValue =
        ((argb ushr 24) and 0xFF shl 24) or
                ((argb shr 16) and 0xFF shl 16) or
                ((argb shr 8) and 0xFF shl 8) or
                (argb and 0xFF)
    // toUInt stops a set alpha high bit from producing a minus sign, and padStart keeps leading
    // zeros; fully transparent black prints as "0x00000000".
    return "0x" + argbValue.toUInt().toString(16).padStart(8, '0').uppercase()
}

// Bright when either coordinate of the color's offset component exceeds 0.32.
fun Color.isBright(): Boolean {
    // Masking with 0xFFFFFFFFL widens the ARGB int without sign extension, so white's -1 becomes
    // 4294967295 rather than a negative Long. Only the second component of the result is used.
    val (_, offset) = colorToHsvOffset(this.toArgb().toLong() and 0xFFFFFFFFL)
    return offset.x > 0.32F || offset.y > 0.32F
}

/**
 * The dark flag only chooses between darkColorScheme and lightColorScheme, which supply Material3
 * defaults for every role not passed here. In both branches the tone set is picked by surface
 * brightness.
 */
fun ThemeColorModel.toColorScheme(dark: Boolean): ColorScheme =
    if (dark) {
        // A bright surface gets darkTones and any other surface gets lightTones, whatever the dark
        // flag says; the light branch below applies the same test.
        val tones = if (this.surface.value.isBright()) {
            darkTones(this.primary.value, this.surface.value, this.background.value)
        } else {
            lightTones(this.primary.value, this.surface.value, this.background.value)
        }
        darkColorScheme(
            primary = this.primary.value,
            secondaryContainer = tones.secondaryContainer,
            tertiaryContainer = tones.tertiaryContainer,
            onBackground = tones.onBackground,
            background = this.background.value,
            surface = this.surface.value,
            error = tones.error,
        )
    } else {
        val tones = if (this.surface.value.isBright()) {
            darkTones(this.primary.value, this.surface.value, this.background.value)
        } else {
            lightTones(this.primary.value, this.surface.value, this.background.value)
        }
        lightColorScheme(
            primary = this.primary.value,
            secondaryContainer = tones.secondaryContainer,
            tertiaryContainer = tones.tertiaryContainer,
            onBackground = tones.onBackground,
            background = this.background.value,
            surface = this.surface.value,
            error = tones.error,
        )
    }

/**
 * Always returns one of the two classic palettes; no other entry of the group maps is reached
 * here.
 */
fun currentTheme(dark: Boolean) = if (dark) classicDark else classicLight

/**
 * Example: currentColorScheme(true) builds classicDark.toColorScheme(true), so the one flag picks
 * both the palette and the Material3 builder.
 */
fun currentColorScheme(dark: Boolean): ColorScheme = currentTheme(dark).toColorScheme(dark)
