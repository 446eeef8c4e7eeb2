package app.note.sheet;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the note editor's composable lambda as a singleton, so it is created only once.
 */
public final class NoteEditorSingletons {
    /**
     * Single shared instance; the lambda below is a static field, so it is built once when the
     * class loads.
     */
    @NotNull
    public static final NoteEditorSingletons instance = new NoteEditorSingletons();

    // Here is the generated lambda as a property.
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(2026272856,
            false,
            NoteEditorContent.INSTANCE);

    /**
     * The lambda wraps NoteEditorContent under key 2026272856, the same key that content passes to
     * traceEventStart.
     */
    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda() {
        return lambda;
    }
}
