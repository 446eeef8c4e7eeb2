/*
 * Immutable pair of start and end float offsets with value equality; copy builds a new instance,
 * and a static copy variant fills any omitted side from the original.
 */
package app.scroll;

import androidx.compose.runtime.internal.StabilityInferred;

// 滚动区域偏移量数据类
@StabilityInferred(parameters = 1)
public final class ScrollAreaOffsets {
    public static final int stability = 0;
    public final float start;
    public final float end;

    public ScrollAreaOffsets(float start, float end) {
        this.start = start;
        this.end = end;
    }

    public final float getStart() {
        return start;
    }

    public final float getEnd() {
        return end;
    }

    /**
     * Bit 1 of mask keeps the original start and bit 2 keeps the original end, so copy(o, 5f, 9f,
     * 1, null) gives start o.start and end 9f; the last argument is never read.
     */
    public static ScrollAreaOffsets copy(ScrollAreaOffsets offsets, float start, float end, int mask, Object obj) {
        if ((mask & 1) != 0) {
            start = offsets.start;
        }

        if ((mask & 2) != 0) {
            end = offsets.end;
        }

        return offsets.copy(start, end);
    }

    @org.jetbrains.annotations.NotNull
    public final ScrollAreaOffsets copy(float startOffset, float endOffset) {
        return new ScrollAreaOffsets(startOffset, endOffset);
    }

    public final float getStartOffset() {
        return start;
    }

    public final float getEndOffset() {
        return end;
    }

    @Override
    public boolean equals(@org.jetbrains.annotations.Nullable Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ScrollAreaOffsets)) {
            return false;
        } else {
            ScrollAreaOffsets other = (ScrollAreaOffsets) obj;
            // Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f, unlike ==,
            // so equals stays consistent with the Float.hashCode values combined in hashCode.
            if (Float.compare(this.start, other.start) != 0) {
                return false;
            } else {
                return Float.compare(this.end, other.end) == 0;
            }
        }
    }

    @Override
    public int hashCode() {
        return Float.hashCode(this.start) * 31 + Float.hashCode(this.end);
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public String toString() {
        return "ScrollAreaOffsets(start=" + this.start + ", end=" + this.end + ')';
    }
}
