/*
 * Describes an animator that moves between two Rect bounds, either over time, as a suspend call,
 * or at once. It exposes progress and value arrays, and @Stable marks instances as stable to
 * Compose.
 */
package app.path;

import androidx.compose.runtime.Stable;
import androidx.compose.ui.geometry.Rect;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Stable
public interface TransformAnimator {
    /**
     * This method takes a Continuation the way Kotlin suspend functions do, so it may return the
     * coroutine-suspended marker.
     */
    @Nullable
    Object animateBoundsAsync(@NotNull Rect fromRect, @NotNull Rect toRect, @NotNull Continuation<? super Unit> continuation);

    void animateBounds(@NotNull Rect fromRect, @NotNull Rect toRect);

    float getProgress();

    @NotNull
    float[] getInitialValues();

    @NotNull
    float[] getMatrixValues();

    void setTimestamp(long timestamp);

    void scheduleFrame(long timestamp, float density, @NotNull FrameCallback frameCallback);

    void snapBounds(@NotNull Rect fromRect, @NotNull Rect toRect);
}
