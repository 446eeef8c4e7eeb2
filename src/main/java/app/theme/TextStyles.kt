package app.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import app.resources.IconResources
import app.resources.zhbtt2Font
import wd.font

/*
 * The styles of TypeKt, built where Kotlin builds them: Java cannot call the constructors of
 * TextStyle (they take value classes) nor the default-argument constructor of Typography.
 */

@JvmName("textStyle")
fun textStyle(fontSize: TextUnit, fontWeight: FontWeight, fontFamily: FontFamily, letterSpacing: TextUnit, lineHeight: TextUnit): TextStyle =
    TextStyle(fontSize = fontSize, fontWeight = fontWeight, fontFamily = fontFamily, letterSpacing = letterSpacing, lineHeight = lineHeight)

fun typographyOf(bodyLarge: TextStyle): Typography = Typography(bodyLarge = bodyLarge)

/**
 * TypeKt's font family for Kotlin callers: the Compose compiler cannot call a composable written
 * in Java.
 */
@Composable
fun ziHunBianTaoTi(): FontFamily = FontFamily(font(IconResources.FontRes.zhbtt2Font))
