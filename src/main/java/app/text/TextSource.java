/*
 * Text content with a label, title, optional subtitle, key lookup through resolve, and
 * IndexedRuns; only getSubtitle may return null.
 */
package app.text;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TextSource {
    @NotNull
    String getText();

    @NotNull
    String getLabel();

    @NotNull
    String getTitle();

    @Nullable
    String getSubtitle();

    @NotNull
    String resolve(@NotNull String key);

    @NotNull
    IndexedRuns getRuns();
}
