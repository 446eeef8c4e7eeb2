/*
 * Exposes twelve composable accessors that each load one drawable as a Painter through
 * painterResource. Every accessor runs the same sequence: open a replaceable group under its own
 * fixed key, start a trace event only while tracing is active, resolve the painter, end the trace,
 * close the group, then return. Eleven of them look up their drawable on DrawableResources,
 * passing IconResources.DrawableScope.INSTANCE. icTray alone reads its drawable from
 * DrawableResources2.INSTANCE. The accessors keep no state of their own in this class.
 */
package app.theme;

import app.resources.DrawableResources;
import app.resources.DrawableResources2;
import app.resources.IconResources;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.painter.Painter;

import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;

import org.jetbrains.compose.resources.ImageResourcesKt;

/**
 * Icons
 */
public final class IconsKt {

    @Composable
    @NonNull
    public static final Painter icTray(@Nullable Composer $composer, int $changed) {
        // The group key differs from every other accessor's key in this class. Each
        // startReplaceGroup here must be matched by the endReplaceGroup below, or the composer's
        // group nesting breaks.
        $composer.startReplaceGroup(-1734912042);
        // The tracing check keeps trace calls off the normal path; when tracing is off, neither
        // traceEventStart nor traceEventEnd runs.
        if (ComposerKt.isTraceInProgress()) {
            // $changed is only forwarded to the trace event; the painterResource call below
            // receives 0 instead.
            ComposerKt.traceEventStart(-1734912042, $changed, -1, "com.prileza.check.list.ui.theme.icTray (Icons.kt:20)");
        }
        // Unlike the other accessors, the tray drawable comes from DrawableResources2.INSTANCE
        // rather than from a DrawableResources getter.
        Painter painter = ImageResourcesKt.painterResource(DrawableResources2.INSTANCE.getTrayDrawable(), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // The trace ends before the group closes, mirroring the start order so that trace and
        // group stay properly nested.
        $composer.endReplaceGroup();
        // The painter is kept in a local so that the group can be closed before it is returned.
        return painter;
    }

    @Composable
    @NonNull
    public static final Painter icAppRoundLauncher(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(2076024077);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2076024077, $changed, -1, "com.prileza.check.list.ui.theme.icAppRoundLauncher (Icons.kt:25)");
        }
        // DrawableResources getters take the DrawableScope singleton as their argument, and every
        // accessor below passes IconResources.DrawableScope.INSTANCE the same way.
        Painter painter = ImageResourcesKt.painterResource(DrawableResources.getAppRoundLauncher(IconResources.DrawableScope.INSTANCE), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return painter;
    }

    @Composable
    @NonNull
    public static final Painter icAppLauncher(@Nullable Composer $composer, int $changed) {
        // Keys are per-accessor constants; reusing one accessor's key in another could let the
        // composer confuse their groups.
        $composer.startReplaceGroup(832662193);
        if (ComposerKt.isTraceInProgress()) {
            // The trace label is only diagnostic text; changing it affects trace output, not which
            // drawable loads.
            ComposerKt.traceEventStart(832662193, $changed, -1, "com.prileza.check.list.ui.theme.icAppLauncher (Icons.kt:30)");
        }
        Painter painter = ImageResourcesKt.painterResource(DrawableResources.getAppLauncher(IconResources.DrawableScope.INSTANCE), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return painter;
    }

    @Composable
    @NonNull
    public static final Painter icDesktopLauncher(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(1610179692);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1610179692, $changed, -1, "com.prileza.check.list.ui.theme.icDesktopLauncher (Icons.kt:35)");
        }
        // Only the resource getter changes from accessor to accessor; the wrapping group and trace
        // code is identical.
        Painter painter = ImageResourcesKt.painterResource(DrawableResources.getDesktopLauncher(IconResources.DrawableScope.INSTANCE), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return painter;
    }

    @Composable
    @NonNull
    public static final Painter icHomeTabCheckUnselected(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(2014734566);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2014734566, $changed, -1, "com.prileza.check.list.ui.theme.icHomeTabCheckUnselected (Icons.kt:41)");
        }
        // Paired with icHomeTabCheckSelected below, which loads the selected variant under a
        // separate group key.
        Painter painter = ImageResourcesKt.painterResource(DrawableResources.getIcHomeTabCheckUnselected(IconResources.DrawableScope.INSTANCE), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return painter;
    }

    @Composable
    @NonNull
    public static final Painter icHomeTabCheckSelected(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(42182541);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(42182541, $changed, -1, "com.prileza.check.list.ui.theme.icHomeTabCheckSelected (Icons.kt:46)");
        }
        // The selected and unselected check icons are separate resources, each loaded in its own
        // group.
        Painter painter = ImageResourcesKt.painterResource(DrawableResources.getIcHomeTabCheckSelected(IconResources.DrawableScope.INSTANCE), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return painter;
    }

    @Composable
    @NonNull
    public static final Painter icHomeTabNoteSelected(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-1195663277);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1195663277, $changed, -1, "com.prileza.check.list.ui.theme.icHomeTabNoteSelected (Icons.kt:51)");
        }
        Painter painter = ImageResourcesKt.painterResource(DrawableResources.getIcHomeTabNoteSelected(IconResources.DrawableScope.INSTANCE), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return painter;
    }

    @Composable
    @NonNull
    public static final Painter icHomeTabClockSelected(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(851350035);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(851350035, $changed, -1, "com.prileza.check.list.ui.theme.icHomeTabClockSelected (Icons.kt:56)");
        }
        // None of these accessors checks $changed to skip work, so each call performs the
        // painterResource lookup again.
        Painter painter = ImageResourcesKt.painterResource(DrawableResources.getIcHomeTabClockSelected(IconResources.DrawableScope.INSTANCE), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return painter;
    }

    @Composable
    @NonNull
    public static final Painter icHomeTabTodoSelected(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(309012903);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(309012903, $changed, -1, "com.prileza.check.list.ui.theme.icHomeTabTodoSelected (Icons.kt:61)");
        }
        Painter painter = ImageResourcesKt.painterResource(DrawableResources.getIcHomeTabTodoSelected(IconResources.DrawableScope.INSTANCE), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return painter;
    }

    @Composable
    @NonNull
    public static final Painter icHomeTabExit(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-1991560444);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1991560444, $changed, -1, "com.prileza.check.list.ui.theme.icHomeTabExit (Icons.kt:66)");
        }
        // The composer passed to painterResource is the one whose group was opened above, so the
        // lookup takes place inside that group.
        Painter painter = ImageResourcesKt.painterResource(DrawableResources.getIcHomeTabExit(IconResources.DrawableScope.INSTANCE), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return painter;
    }

    @Composable
    @NonNull
    public static final Painter icHomeTabSetting(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-2791718);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2791718, $changed, -1, "com.prileza.check.list.ui.theme.icHomeTabSetting (Icons.kt:71)");
        }
        // The setting icon follows the same pattern; only its key, trace label and resource getter
        // differ from icHomeTabExit.
        Painter painter = ImageResourcesKt.painterResource(DrawableResources.getIcHomeTabSetting(IconResources.DrawableScope.INSTANCE), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return painter;
    }

    @Composable
    @NonNull
    public static final Painter icHomeClose(@Nullable Composer $composer, int $changed) {
        $composer.startReplaceGroup(-1297488343);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1297488343, $changed, -1, "com.prileza.check.list.ui.theme.icHomeClose (Icons.kt:76)");
        }
        Painter painter = ImageResourcesKt.painterResource(DrawableResources.getIcHomeClose(IconResources.DrawableScope.INSTANCE), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // As in every accessor, endReplaceGroup is the last composer call before returning, after
        // which the painter is handed back unchanged.
        $composer.endReplaceGroup();
        return painter;
    }

}
