package app.text;

import androidx.compose.runtime.internal.StabilityInferred;

import ud.m_2;

/**
 * Extends Exception, so it is checked and callers must catch or declare it.
 */
@StabilityInferred(
        parameters = 1
)
public final class TextException extends Exception {
    public static final int stability = 0;

    public TextException(@m_2 String message) {
        super(message);
    }
}
