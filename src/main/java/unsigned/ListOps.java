/*
 * Declares, without implementing, operations on values stored as List<d2_2>. These include
 * two-list operations such as plus, minus, times, div, and, or and xor, along with shifts, a
 * rotation and comparison. Conversions build lists from primitives, byte arrays, or a string with
 * a radix, and turn lists back into byte arrays or a radix string. Every reference result is
 * marked non-null, and operations that produce two lists return them as a kotlin.Pair.
 */
package unsigned;

import java.util.List;

import s9.d2_2;
import kotlin.Pair;

public interface ListOps {
    /**
     * The element sought is a raw long rather than a d2_2, so callers pass the primitive form.
     */
    boolean containsLong(@org.jetbrains.annotations.NotNull List<d2_2> $this$contains, long element);

    @org.jetbrains.annotations.NotNull List<d2_2> plus(@org.jetbrains.annotations.NotNull List<d2_2> a, @org.jetbrains.annotations.NotNull List<d2_2> b);

    @org.jetbrains.annotations.NotNull List<d2_2> minus(@org.jetbrains.annotations.NotNull List<d2_2> a, @org.jetbrains.annotations.NotNull List<d2_2> b);

    /**
     * The shift count is an int here, while shiftRight and shiftWithCarry take theirs as a long.
     */
    @org.jetbrains.annotations.NotNull List<d2_2> shiftLeft(@org.jetbrains.annotations.NotNull List<d2_2> $this$toULongArrayShiftLeft, int n);

    /**
     * Returns one primitive long, so the declared type cannot carry a total wider than 64 bits.
     */
    long sumLong(@org.jetbrains.annotations.NotNull List<d2_2> $this$sum);

    int sizeOf(@org.jetbrains.annotations.NotNull List<d2_2> $this$unsignedSize);

    /**
     * Only one list goes in but two come out; divRemPair is the form that also takes a second
     * operand.
     */
    @org.jetbrains.annotations.NotNull Pair<List<d2_2>, List<d2_2>> divideAndRemainder(@org.jetbrains.annotations.NotNull List<d2_2> $this$toULongArray);

    @org.jetbrains.annotations.NotNull List<d2_2> times(@org.jetbrains.annotations.NotNull List<d2_2> a, @org.jetbrains.annotations.NotNull List<d2_2> b);

    @org.jetbrains.annotations.NotNull byte[] toBytes(@org.jetbrains.annotations.NotNull List<d2_2> $this$toUByteArray);

    /**
     * Nothing in the signature bounds the radix; parse is the matching direction, from a String
     * back to a list.
     */
    @org.jetbrains.annotations.NotNull String toStringRadix(@org.jetbrains.annotations.NotNull List<d2_2> $this$uLongToStringRadix, int radix);

    @org.jetbrains.annotations.NotNull byte[] toUBytes(@org.jetbrains.annotations.NotNull List<d2_2> $this$toUByteArray);

    @org.jetbrains.annotations.NotNull List<d2_2> and(@org.jetbrains.annotations.NotNull List<d2_2> a, @org.jetbrains.annotations.NotNull List<d2_2> b);

    @org.jetbrains.annotations.NotNull List<d2_2> reverse(@org.jetbrains.annotations.NotNull List<d2_2> $this$toULongArrayReversed);

    @org.jetbrains.annotations.NotNull List<d2_2> shiftRight(@org.jetbrains.annotations.NotNull List<d2_2> $this$uLongShr, long shift);

    /**
     * Takes no operand, so the width belongs to the implementing object rather than to any one
     * list.
     */
    int getBitWidth();

    @org.jetbrains.annotations.NotNull List<d2_2> zero();

    @org.jetbrains.annotations.NotNull List<d2_2> one();

    @org.jetbrains.annotations.NotNull List<d2_2> fromBytes(@org.jetbrains.annotations.NotNull byte[] $this$toULongArray);

    @org.jetbrains.annotations.NotNull List<d2_2> fromByte(byte $this$toULong);

    @org.jetbrains.annotations.NotNull List<d2_2> fromShort(short $this$toUInt);

    @org.jetbrains.annotations.NotNull List<d2_2> fromByteValue(byte b);

    /**
     * Hashes a single long rather than a whole list.
     */
    int hashOf(long $this$hashOf);

    @org.jetbrains.annotations.NotNull List<d2_2> fromLong(long $this$toUInt$iv);

    @org.jetbrains.annotations.NotNull List<d2_2> fromBytesArray(@org.jetbrains.annotations.NotNull byte[] bytes);

    @org.jetbrains.annotations.NotNull List<d2_2> fromLongWrapped(long value);

    @org.jetbrains.annotations.NotNull List<d2_2> empty();

    @org.jetbrains.annotations.NotNull List<d2_2> fromInt(int $this$toULong);

    @org.jetbrains.annotations.NotNull List<d2_2> fromShortValue(short value);

    @org.jetbrains.annotations.NotNull List<d2_2> fromIntValue(int value);

    @org.jetbrains.annotations.NotNull List<d2_2> maxValue();

    @org.jetbrains.annotations.NotNull List<d2_2> div(@org.jetbrains.annotations.NotNull List<d2_2> a, @org.jetbrains.annotations.NotNull List<d2_2> b);

    @org.jetbrains.annotations.NotNull List<d2_2> rotateLeft(@org.jetbrains.annotations.NotNull List<d2_2> $this$uLongRotateLeft, int n);

    @org.jetbrains.annotations.NotNull List<d2_2> or(@org.jetbrains.annotations.NotNull List<d2_2> a, @org.jetbrains.annotations.NotNull List<d2_2> b);

    int countOf(@org.jetbrains.annotations.NotNull List<d2_2> $this$uLongCount);

    @org.jetbrains.annotations.NotNull Pair<List<d2_2>, List<d2_2>> splitPair(@org.jetbrains.annotations.NotNull List<d2_2> $this$toULongArrayAsUIntNumbers);

    @org.jetbrains.annotations.NotNull Pair<List<d2_2>, List<d2_2>> divRemPair(@org.jetbrains.annotations.NotNull List<d2_2> $this$toULongArrayPair, @org.jetbrains.annotations.NotNull List<d2_2> other);

    @org.jetbrains.annotations.NotNull List<d2_2> xor(@org.jetbrains.annotations.NotNull List<d2_2> a, @org.jetbrains.annotations.NotNull List<d2_2> b);

    /**
     * Takes the same long shift as shiftRight, plus a boolean flag whose handling the implementing
     * object defines.
     */
    @org.jetbrains.annotations.NotNull List<d2_2> shiftWithCarry(@org.jetbrains.annotations.NotNull List<d2_2> $this$shiftWithCarry, long shift, boolean paddedLeadingBits);

    /**
     * Returns an int rather than a boolean, so it can report order as well as equality.
     */
    int compareWith(@org.jetbrains.annotations.NotNull List<d2_2> a, @org.jetbrains.annotations.NotNull List<d2_2> b);

    @org.jetbrains.annotations.NotNull List<d2_2> parse(@org.jetbrains.annotations.NotNull String s, int radix);
}
