/*
 * Function2 singleton that reads the MaterialTheme error color inside its own replace group and
 * returns it boxed as a Color; PopMenuItemErrorColor gives the same color under a different group
 * key.
 */
package app.note.sheet;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function2;

public final class PopMenuItemDeleteColor implements Function2 {
    public static final PopMenuItemDeleteColor INSTANCE = new PopMenuItemDeleteColor();

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Color.box_impl wraps the packed long so it fits the Object return of Function2.
        return Color.box_impl(color((Composer) obj, ((Number) obj2).intValue()));
    }

    @Composable
    public final long color(Composer composer, int changed) {
        composer.startReplaceGroup(1859226881);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1859226881, changed, -1, "com.sampledev.check.list.page.main.note.PopMenuItem.<anonymous> (NoteBody.kt:789)");
        }
        long error_0d7_KjU = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getError_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // The group is closed before the return, so startReplaceGroup and endReplaceGroup stay
        // paired on every path.
        composer.endReplaceGroup();
        return error_0d7_KjU;
    }
}
