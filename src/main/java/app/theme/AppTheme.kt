/*
 * Holds fixed spacing, padding, dimension, font size and shape values as classes whose constructor
 * defaults are the values themselves. AppTheme keeps one instance of each class, and callers read
 * these values straight from it.
 */
package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Fixed layout values shared by the pages. They do not depend on the color theme, so they are
 * plain values rather than composition locals.
 */
object AppTheme {
    val spacing = Spacing()
    /**
     * padding and paddings are separate Padding instances built from the same defaults, so they
     * always read the same values. The same holds for fontSize and fontSizes.
     */
    val padding = Padding()
    val paddings = Padding()
    /**
     * Dimen and Dimens are different classes: Dimen holds four padding sizes, and Dimens holds a
     * scale from 2 to 24 dp.
     */
    val dimen = Dimen()
    val dimens = Dimens()
    val fontSize = FontSizes()
    val fontSizes = FontSizes()
    /**
     * shapes holds ready Shape values, while roundShape mixes shapes with the Dp radii they are
     * built from.
     */
    val shapes = AppShapes()
    val roundShape = RoundShape()
}

/**
 * The fields are not in size order: regular (10 dp) comes before compact (6 dp), and large equals
 * horizontal at 16 dp.
 */
class Spacing(
    val extraSmall: Dp = 2.dp,
    val tiny: Dp = 4.dp,
    val small: Dp = 8.dp,
    val regular: Dp = 10.dp,
    val compact: Dp = 6.dp,
    val horizontal: Dp = 16.dp,
    val medium: Dp = 12.dp,
    val large: Dp = 16.dp,
    val extraLarge: Dp = 24.dp,
)

/**
 * Many names share a value. For example, item, normal, spacing, middle, itemSpace, itemGap,
 * itemSpacing and p6 are all 10 dp, so changing one default moves only the callers of that name.
 */
class Padding(
    val tiny: Dp = 4.dp,
    val extraSmall: Dp = 4.dp,
    val smaller: Dp = 6.dp,
    val small: Dp = 8.dp,
    val item: Dp = 10.dp,
    val normal: Dp = 10.dp,
    val spacing: Dp = 10.dp,
    val medium: Dp = 12.dp,
    val vertical: Dp = 12.dp,
    val all: Dp = 12.dp,
    val horizontal: Dp = 16.dp,
    val start: Dp = 16.dp,
    val block: Dp = 12.dp,
    val large: Dp = 16.dp,
    val extraLarge: Dp = 24.dp,
    val bottom: Dp = 16.dp,
    val top: Dp = 16.dp,
    val page: Dp = 16.dp,
    val section: Dp = 20.dp,
    val sectionGap: Dp = 12.dp,
    val xLarge: Dp = 24.dp,
    val xlarge: Dp = 24.dp,
    val gap: Dp = 4.dp,
    val gapLarge: Dp = 16.dp,
    val textSpace: Dp = 4.dp,
    val labelVertical: Dp = 6.dp,
    val itemSpace: Dp = 10.dp,
    val itemGap: Dp = 10.dp,
    val labelHorizontal: Dp = 12.dp,
    val pageSpace: Dp = 16.dp,
    val pageHorizontal: Dp = 16.dp,
    val sectionSpace: Dp = 24.dp,
    val iconPadding: Dp = 8.dp,
    val iconGap: Dp = 4.dp,
    val middle: Dp = 10.dp,
    val huge: Dp = 32.dp,
    val screenEdge: Dp = 16.dp,
    val content: Dp = 12.dp,
    val compact: Dp = 6.dp,
    val itemSpacing: Dp = 10.dp,
    /** The detail list's header: description and chip gaps (p5, p6), chip padding (p7, p9). */
    val p5: Dp = 12.dp,
    val p6: Dp = 10.dp,
    val p7: Dp = 8.dp,
    val p9: Dp = 4.dp,
) {
    // Each of these functions returns the field of the same name, so section() and section always
    // agree; verticalSpace() and horizontalSpace() return vertical and horizontal.
    fun section(): Dp = section
    fun horizontal(): Dp = horizontal
    fun vertical(): Dp = vertical
    fun gap(): Dp = gap
    // blockGap() has no field behind it and is fixed at 3 dp, below every field here.
    fun blockGap(): Dp = 3.dp
    /** The detail page's alarm chips. */
    fun item(): Dp = item
    fun compact(): Dp = compact
    fun verticalSpace(): Dp = vertical
    fun horizontalSpace(): Dp = horizontal
}

class Dimen(
    val paddingSmall: Dp = 8.dp,
    val paddingMedium: Dp = 12.dp,
    val paddingLarge: Dp = 16.dp,
    val padding: Dp = 16.dp,
)

class Dimens(
    val tiny: Dp = 2.dp,
    val extraSmall: Dp = 4.dp,
    val small: Dp = 8.dp,
    val smallSpacing: Dp = 8.dp,
    val spacing: Dp = 12.dp,
    val itemSpacing: Dp = 12.dp,
    val medium: Dp = 12.dp,
    val padding: Dp = 16.dp,
    val horizontalPadding: Dp = 16.dp,
    val pagePadding: Dp = 16.dp,
    val large: Dp = 16.dp,
    val bottomPadding: Dp = 24.dp,
)

/**
 * bigger (15 sp) sits below large (16 sp). style is built from the medium passed in, so a
 * FontSizes made with another medium gets a matching style.
 */
class FontSizes(
    val caption: TextUnit = 10.sp,
    val label: TextUnit = 12.sp,
    val small: TextUnit = 12.sp,
    val body: TextUnit = 14.sp,
    val medium: TextUnit = 14.sp,
    val large: TextUnit = 16.sp,
    val bigger: TextUnit = 15.sp,
    val title: TextUnit = 18.sp,
    val hint: TextUnit = 12.sp,
    val desc: TextUnit = 12.sp,
    val normal: TextUnit = 14.sp,
    val sheet: TextUnit = 16.sp,
    val huge: TextUnit = 24.sp,
    val style: TextStyle = TextStyle(fontSize = medium),
    val contentLineHeight: TextUnit = 22.sp,
    val buttonSize: TextUnit = 14.sp,
    /** The detail list's description (f6) and its time label and chips (f8). */
    val f6: TextUnit = 14.sp,
    val f8: TextUnit = 12.sp,
) {
    fun body(): TextUnit = body
    fun caption(): TextUnit = caption
    /**
     * chip() returns small, 12 sp, the same as label, hint and desc.
     */
    fun chip(): TextUnit = small
}

/**
 * sheetCorner is the only member here that is a Dp radius rather than a Shape.
 */
class AppShapes(
    val small: Shape = RoundedCornerShape(4.dp),
    val medium: Shape = RoundedCornerShape(8.dp),
    val roundShape: Shape = RoundedCornerShape(8.dp),
    val large: Shape = RoundedCornerShape(12.dp),
    val card: Shape = RoundedCornerShape(12.dp),
    val extraLarge: Shape = RoundedCornerShape(16.dp),
    val cardShape: Shape = RoundedCornerShape(12.dp),
    val imageShape: Shape = RoundedCornerShape(8.dp),
    val gridItem: Shape = RoundedCornerShape(8.dp),
    val sheetCorner: Dp = 16.dp,
    val round: Shape = RoundedCornerShape(12.dp),
)

/**
 * corner feeds the defaults of shape, medium and radius: passing corner = 12.dp makes all three 12
 * dp unless they are also passed. label uses a 50 percent corner, which rounds the short sides
 * fully.
 */
class RoundShape(
    val corner: Dp = 8.dp,
    val shape: Shape = RoundedCornerShape(corner),
    val small: Shape = RoundedCornerShape(4.dp),
    val medium: Shape = RoundedCornerShape(corner),
    val card: Shape = RoundedCornerShape(12.dp),
    val large: Dp = 12.dp,
    val largeRadius: Dp = 12.dp,
    val radius: Dp = corner,
    val label: Shape = RoundedCornerShape(50),
    val itemShape: Shape = RoundedCornerShape(8.dp),
    val inner: Shape = RoundedCornerShape(8.dp),
) {
    fun card(): Shape = card
    fun itemShape(): Shape = itemShape
    /** The summary's day squares. */
    fun block(): Shape = small
    /**
     * blockShape() and block() both return small, a 4 dp corner.
     */
    fun blockShape(): Shape = small
    fun boxShape(): Shape = shape
    /**
     * chip() returns medium, which follows corner.
     */
    fun chip(): Shape = medium
}
