/*
 * Checked exception carrying an optional message that may be null; the stability field and the
 * StabilityInferred annotation are Compose stability metadata.
 */
package app.text;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(
        parameters = 1
)
public final class TextException extends Exception {
    public static final int stability = 0;

    public TextException(@Nullable String message) {
        super(message);
    }
}
