/*
 * Answers whether the JVM started with a debug agent: detectDebugger scans the launch arguments,
 * debugAttached holds its answer lazily, and isDebugging reads it.
 */
package app.debug;

import gb.StringsKt;

import java.lang.management.ManagementFactory;
import java.util.List;

import kotlin.Lazy;
import s9.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class DebugDetector {
    @NotNull
    public static final DebugDetector INSTANCE = new DebugDetector();

    @NotNull
    public static final Lazy debugAttached = LazyKt.lazy(() -> detectDebugger());

    // Looks for the JDWP agent among the JVM start arguments.
    public static final boolean detectDebugger() {
        boolean s = false;
        try {
            List<String> bro = ManagementFactory.getRuntimeMXBean().getInputArguments();
            s = StringsKt.n3(bro.toString(), "jdwp", false, 2, null);
        } catch (Throwable bro) {
            s = false;
        }
        return s;
    }

    public final boolean isDebugging() {
        // The cast and the unboxing hold because the holder's only source is the boolean from
        // detectDebugger.
        return (Boolean) debugAttached.getValue();
    }
}
