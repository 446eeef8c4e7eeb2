package app.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.resources.IconResources
import app.resources.zhbtt2Font
import org.jetbrains.compose.resources.Font

/** A single-font family from the bundled font resource. */
@Composable
fun ziHunBianTaoTi(): FontFamily = FontFamily(Font(IconResources.FontRes.zhbtt2Font))

/** Only bodyLarge is set: 16sp size, 24sp line height, 0.5sp letter spacing, normal weight, platform default family. */
val Typography = Typography(
    bodyLarge = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.5.sp
    )
)
