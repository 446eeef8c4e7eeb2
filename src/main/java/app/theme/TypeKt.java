/*
 * Builds the app's fonts and text theme. ziHunBianTaoTi wraps one bundled font resource in a
 * FontFamily inside a replaceable group. The static block builds a single TextStyle from the
 * default font family and normal weight, then turns it into the Typography that getTypography
 * returns.
 */
package app.theme;

import app.resources.FontResourcesKt;
import app.resources.IconResources;

import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontFamilyKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.SystemFontFamily;
import androidx.compose.ui.unit.TextUnitKt;

import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;

import wd.FontFamilyKt2;

/**
 * Type
 */
public final class TypeKt {

    @Composable
    @NonNull
    public static final FontFamily ziHunBianTaoTi(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-268897877);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-268897877, $changed, -1, "com.prileza.check.list.ui.theme.ZiHunBianTaoTi (Type.kt:40)");
        }
        // The font lookup takes the composer, so ziHunBianTaoTi must be called during composition,
        // unlike the static typography.
        androidx.compose.ui.text.font.FontFamily ziHunBianTaoTi = FontFamilyKt.FontFamily(FontFamilyKt2.font(FontResourcesKt.getZhbtt2Font(IconResources.FontRes.INSTANCE), null, 0, null, $composer, 0, 14));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return ziHunBianTaoTi;
    }

    /**
     * Built once when TypeKt loads, so every getTypography call returns this same object.
     */
    @NonNull
    public static final androidx.compose.material3.Typography typography;

    static {
        SystemFontFamily defaultFontFamily = FontFamily.Companion.getDefault();
        androidx.compose.ui.text.font.FontWeight normal = FontWeight.Companion.getNormal();
        long sp = TextUnitKt.getSp(16);
        long sp2 = TextUnitKt.getSp(24);
        long sp3 = TextUnitKt.getSp(0.5);
        // textStyle receives 16 sp, normal weight, the default family, 0.5 sp and 24 sp in that
        // order, so reordering the arguments changes which property gets which size.
        TextStyle textStyle = TextStylesKt.textStyle(sp, normal, defaultFontFamily, sp3, sp2);
        typography = TextStylesKt.typographyOf(textStyle);
    }

    @NonNull
    public static final Typography getTypography() {
        return typography;
    }

}
