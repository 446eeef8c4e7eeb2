/*
 * Function2 singleton that returns, as a boxed Color, the onBackground color of the current
 * MaterialTheme scheme, read inside its own replace group.
 */
package app.note.sheet;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function2;

public final class PopMenuItemOnBackgroundColor implements Function2 {
    public static final PopMenuItemOnBackgroundColor INSTANCE = new PopMenuItemOnBackgroundColor();

    @Override
    public Object invoke(Object obj, Object obj2) {
        // invoke narrows obj2 with intValue, so any Number works, and boxes the long result as a
        // Color.
        return Color.box_impl(color((Composer) obj, ((Number) obj2).intValue()));
    }

    @Composable
    public final long color(Composer composer, int changed) {
        composer.startReplaceGroup(656865643);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(656865643, changed, -1, "com.sampledev.check.list.page.main.note.PopMenuItem.<init>.<anonymous> (NoteBody.kt:748)");
        }
        long onBackground_0d7_KjU = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnBackground_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // endReplaceGroup must run before the return, so the color waits in a local and both group
        // calls stay paired.
        composer.endReplaceGroup();
        return onBackground_0d7_KjU;
    }
}
