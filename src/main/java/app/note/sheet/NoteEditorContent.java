/*
 * Function2 singleton whose content method either skips its group or wraps an empty body in
 * optional trace events, so it renders nothing.
 */
package app.note.sheet;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class NoteEditorContent implements Function2 {
    public static final NoteEditorContent INSTANCE = new NoteEditorContent();

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Any Number works for obj2 because it is narrowed with intValue; the result is always
        // Unit.
        content((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    public final void content(Composer composer, int i) {
        // Worked case: i = 6 gives 6 & 3 = 2, so a skipping composer jumps to the group end; i = 7
        // gives 3 and falls through.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2026272856, i, -1, "com.sampledev.check.list.page.main.note.ComposableSingletons$NoteEditorUIKt.lambda-1.<anonymous> (NoteEditorUI.kt:148)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
