/*
 * A checked exception type that adds no state or behavior of its own.
 */
package app.failure;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class ScanException extends Exception {
    public static final int STABILITY_VERSION = 0;
}
