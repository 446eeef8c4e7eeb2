package app.net.config;

import org.jetbrains.annotations.NotNull;

public final class NullString {
    @NotNull
    public static final String nullChar = "\u0000";
}
