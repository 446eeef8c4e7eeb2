/*
 * A TextSource that adds a string transform and a join taking a prefix and a suffix.
 */
package app.text;

import org.jetbrains.annotations.NotNull;

public interface StringTransformer extends TextSource {
    @NotNull
    String transform(@NotNull String str);

    @NotNull
    String join(@NotNull String prefix, @NotNull String suffix);
}
