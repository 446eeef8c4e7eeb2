/*
 * Unchecked exception subtype with no state beyond the Compose stability constant.
 */
package app.list.base;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class PopupLayoutException extends RuntimeException {
    public static final int $stable = 0;
}
