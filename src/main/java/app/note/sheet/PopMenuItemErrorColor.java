/*
 * Function2 singleton that opens a replace group, reads the error color of the current
 * MaterialTheme color scheme, and returns it boxed as a Color.
 */
package app.note.sheet;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function2;

public final class PopMenuItemErrorColor implements Function2 {
    public static final PopMenuItemErrorColor INSTANCE = new PopMenuItemErrorColor();

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Boxing turns the packed long color into an object for the generic Function2 result.
        return Color.box_impl(color((Composer) obj, ((Number) obj2).intValue()));
    }

    @Composable
    public final long color(Composer composer, int changed) {
        composer.startReplaceGroup(-1972716983);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1972716983, changed, -1, "com.sampledev.check.list.page.main.note.PopMenuItem.<anonymous> (NoteBody.kt:785)");
        }
        long error_0d7_KjU = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getError_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // The color waits in a local so the replace group closes before the method returns, which
        // keeps the start and end calls paired.
        composer.endReplaceGroup();
        return error_0d7_KjU;
    }
}
