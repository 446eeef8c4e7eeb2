package app.net.config;

import ud.NotNull;

public final class NullString {
    @NotNull
    public static final String nullChar = "\u0000";
}
