/*
 * Keeps one Android Context in a static field shared by the whole process. The single instance's
 * getter and setter both act on that field, which stays null until setContext runs.
 */
package app.config;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * AppContext
 */
@StabilityInferred(parameters = 0)
public final class AppContext {

    public static final int stabilityBits;

    @NonNull
    public static final AppContext instance;

    @Nullable
    public static Context context;

    static {
        stabilityBits = 8;
        instance = new AppContext();
    }

    @Nullable
    public final Context getContext() {
        return context;
    }

    public final void setContext(@Nullable Context context) {
        AppContext.context = context;
    }
}
