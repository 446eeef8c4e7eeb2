/*
 * Collects theme values from AppTheme.INSTANCE into static fields, several of them under more than
 * one name, so that code without a Composer can read them directly. Padding, font size and round
 * shape are also offered in two further ways. Composable getters wrap the same static field in a
 * replaceable group with optional tracing, and plain static getters take no parameters.
 */
package app.theme;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmName;

import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;

/**
 * Layout
 */
@StabilityInferred(parameters = 1)
public final class Layout {

    /**
     * Assigned once in the static block below and never changed.
     */
    public static final int stabilityBits;

    @NonNull
    public static final Layout instance;

    @NonNull
    public static final Padding padding;

    @NonNull
    public static final FontSizes fontSize;

    @NonNull
    public static final RoundShape roundShape;

    /**
     * Fields with initializers run in textual order before the static block, so AppTheme.INSTANCE
     * must be ready before Layout is first loaded.
     */
    @NonNull
    public static final Dimens dimens = AppTheme.INSTANCE.getDimens();

    public static final Dimen dimen = AppTheme.INSTANCE.getDimen();

    @NonNull
    public static final Spacing spacing = AppTheme.INSTANCE.getSpacing();

    /**
     * pagePadding, padding6 and padding all read AppTheme's getPadding, while paddings reads the
     * distinct getPaddings.
     */
    @NonNull
    public static final Padding pagePadding = AppTheme.INSTANCE.getPadding();

    @NonNull
    public static final Padding paddings = AppTheme.INSTANCE.getPaddings();

    @NonNull
    public static final FontSizes fontSizes = AppTheme.INSTANCE.getFontSizes();

    /**
     * textSize, textUnit and fontSize read getFontSize, while fontSizes reads getFontSizes
     * instead.
     */
    @NonNull
    public static final FontSizes textSize = AppTheme.INSTANCE.getFontSize();

    @NonNull
    public static final AppShapes shapes = AppTheme.INSTANCE.getShapes();

    /**
     * shapes, shape and roundPadding all hold the result of getShapes and are typed AppShapes.
     */
    @NonNull
    public static final AppShapes shape = AppTheme.INSTANCE.getShapes();

    @NonNull
    public static final AppShapes roundPadding = AppTheme.INSTANCE.getShapes();

    @NonNull
    public static final Padding padding6 = AppTheme.INSTANCE.getPadding();

    @NonNull
    public static final Dimens radius = AppTheme.INSTANCE.getDimens();

    @NonNull
    public static final FontSizes textUnit = AppTheme.INSTANCE.getFontSize();

    static {
        stabilityBits = 0;
        // instance is created before padding, fontSize and roundShape are assigned, so the
        // constructor must not read those three fields.
        instance = new Layout();
        // The padding, font size and round shape objects are AppTheme's, so every caller shares
        // the same instances.
        padding = AppTheme.INSTANCE.getPadding();
        fontSize = AppTheme.INSTANCE.getFontSize();
        roundShape = AppTheme.INSTANCE.getRoundShape();
    }

    @Composable
    @NonNull
    @JvmName(name = "getPadding")
    public final Padding getPadding(@Nullable Composer $composer, int $changed) {
        // Wraps a plain field read in a replaceable group so that it can be called from
        // composition with the usual group and trace bookkeeping.
        $composer.startReplaceGroup(1097353897);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1097353897, $changed, -1, "com.prileza.check.list.ui.theme.Layout.<get-padding> (Layout.kt:83)");
        }
        // The local merely holds the static padding field, so the value returned equals what the
        // static getPadding returns.
        Padding apiClient = padding;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return apiClient;
    }

    @Composable
    @NonNull
    @JvmName(name = "getFontSize")
    public final FontSizes getFontSize(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-751343638);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-751343638, $changed, -1, "com.prileza.check.list.ui.theme.Layout.<get-fontSize> (Layout.kt:87)");
        }
        FontSizes fontSize2 = fontSize;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return fontSize2;
    }

    @Composable
    @NonNull
    @JvmName(name = "getRoundShape")
    public final RoundShape getRoundShape(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-1801316249);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1801316249, $changed, -1, "com.prileza.check.list.ui.theme.Layout.<get-roundShape> (Layout.kt:91)");
        }
        RoundShape folderStateHolder = roundShape;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return folderStateHolder;
    }

    /**
     * Returns the same value as the composable getPadding, for callers with no Composer; the two
     * overloads differ only in their parameters.
     */
    @NonNull
    public static Padding getPadding() {
        return padding;
    }

    @NonNull
    public static FontSizes getFontSize() {
        return fontSize;
    }

    @NonNull
    public static RoundShape getRoundShape() {
        return roundShape;
    }
}
