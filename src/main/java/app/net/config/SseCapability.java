/*
 * Singleton implementing h<Unit> whose toString, hashCode and equals treat every SseCapability
 * alike.
 */
package app.net.config;

import p7.h;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SseCapability implements h<Unit> {
    @NotNull
    public static final SseCapability INSTANCE = new SseCapability();

    @NotNull
    public String toString() {
        return "SSECapability";
    }

    public int hashCode() {
        return -177755299;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // Equality is by type, so any other instance equals INSTANCE, which matches the constant
        // hash code.
        if (!(other instanceof SseCapability))
            return false;
        return true;
    }
}
