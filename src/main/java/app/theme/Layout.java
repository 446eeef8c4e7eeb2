package app.theme;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.StabilityInferred;

import ra.ComposeName;

import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;

/**
 * Layout
 */
@StabilityInferred(parameters = 1)
public final class Layout {

    public static final int stabilityBits;

    @NonNull
    public static final Layout instance;

    @NonNull
    public static final ApiClient padding;

    @NonNull
    public static final FontSize fontSize;

    @NonNull
    public static final FolderStateHolder roundShape;

    static {
        // Zero stability bits, while the class annotation declares parameters = 1.
        stabilityBits = 0;
        instance = new Layout();
        // The padding, font size and round shape objects are built once at class load, using
        // constructor defaults, so every caller shares the same instances.
        padding = new ApiClient(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 127, null);
        fontSize = new FontSize(0L, 0L, 0L, 0L , 0L, 0L, 0L, 0L , 255, null);
        roundShape = new FolderStateHolder(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, null, null, null, null, 1023, null);
    }

    /**
     * Returns the shared static padding object. The replace group only brackets the read for
     * composition and tracing.
     */
    @Composable
    @NonNull
    @ComposeName(name = "getPadding")
    public final ApiClient getPadding(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(1097353897);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1097353897, $changed, -1, "com.prileza.check.list.ui.theme.Layout.<get-padding> (Layout.kt:83)");
        }
        ApiClient apiClient = padding;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return apiClient;
    }

    /**
     * Returns the shared static font size object. Callers must not expect a per-composition copy.
     */
    @Composable
    @NonNull
    @ComposeName(name = "getFontSize")
    public final FontSize getFontSize(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-751343638);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-751343638, $changed, -1, "com.prileza.check.list.ui.theme.Layout.<get-fontSize> (Layout.kt:87)");
        }
        FontSize fontSize2 = fontSize;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return fontSize2;
    }

    /**
     * Returns the shared static round shape object. The start and end group calls must stay
     * paired.
     */
    @Composable
    @NonNull
    @ComposeName(name = "getRoundShape")
    public final FolderStateHolder getRoundShape(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-1801316249);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1801316249, $changed, -1, "com.prileza.check.list.ui.theme.Layout.<get-roundShape> (Layout.kt:91)");
        }
        FolderStateHolder folderStateHolder = roundShape;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return folderStateHolder;
    }

}
