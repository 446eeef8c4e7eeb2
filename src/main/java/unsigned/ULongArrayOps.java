/*
 * Declares operations for values stored as long[]. These include arithmetic, bitwise, shift,
 * rotation and comparison operations. There are also conversions from primitives, byte arrays and
 * strings, and back to bytes or a radix string. Operations with two results return a kotlin.Pair
 * of e2_2 values. Unlike UIntArrayOps, the smallest and largest values come from methods named
 * minValue and maxValue rather than getMinValue and getMaxValue.
 */
package unsigned;

import s9.e2_2;
import kotlin.Pair;

public interface ULongArrayOps {
    @org.jetbrains.annotations.NotNull byte[] toBytesLong(@org.jetbrains.annotations.NotNull long[] $this$reversedArray);

    /**
     * Compares two arrays passed as arguments and returns an int, so this is not a Comparable
     * method on a receiver.
     */
    int compareTo(@org.jetbrains.annotations.NotNull long[] a, @org.jetbrains.annotations.NotNull long[] b);

    @org.jetbrains.annotations.NotNull long[] fromShort(short s);

    /**
     * The flag is a boolean alongside a long shift; shiftRight takes the same long shift without
     * it.
     */
    @org.jetbrains.annotations.NotNull long[] shiftWithCarry(@org.jetbrains.annotations.NotNull long[] $this$shiftWithCarry, long shift, boolean padWithOnes);

    @org.jetbrains.annotations.NotNull long[] plus(@org.jetbrains.annotations.NotNull long[] a, @org.jetbrains.annotations.NotNull long[] b);

    @org.jetbrains.annotations.NotNull long[] fromInt(int i);

    @org.jetbrains.annotations.NotNull long[] minus(@org.jetbrains.annotations.NotNull long[] a, @org.jetbrains.annotations.NotNull long[] b);

    @org.jetbrains.annotations.NotNull long[] fromByte(byte b);

    /**
     * Takes a single array, named other, and returns a Pair; divRemPair is the version with two
     * operands.
     */
    @org.jetbrains.annotations.NotNull Pair<e2_2, e2_2> divideAndRemainder(@org.jetbrains.annotations.NotNull long[] other);

    /**
     * shl takes an int count, while shiftRight and shiftWithCarry take a long.
     */
    @org.jetbrains.annotations.NotNull long[] shl(@org.jetbrains.annotations.NotNull long[] $this$shl, int n);

    @org.jetbrains.annotations.NotNull long[] shiftRight(@org.jetbrains.annotations.NotNull long[] $this$shiftRight, long shift);

    @org.jetbrains.annotations.NotNull long[] fromByteValue(byte value);

    /**
     * fromLong and fromLongWrapped both map one long to an array; the interface does not say how
     * they differ.
     */
    @org.jetbrains.annotations.NotNull long[] fromLong(long l);

    @org.jetbrains.annotations.NotNull long[] fromLongWrapped(long value);

    @org.jetbrains.annotations.NotNull long[] fromBytes(@org.jetbrains.annotations.NotNull byte[] $this$toUByteArray);

    @org.jetbrains.annotations.NotNull long[] times(@org.jetbrains.annotations.NotNull long[] a, @org.jetbrains.annotations.NotNull long[] b);

    @org.jetbrains.annotations.NotNull long[] rotateLeft(@org.jetbrains.annotations.NotNull long[] $this$rotateLeft, int n);

    @org.jetbrains.annotations.NotNull Pair<e2_2, e2_2> divRemPair(@org.jetbrains.annotations.NotNull long[] $this$toULongArrayPair, @org.jetbrains.annotations.NotNull long[] other);

    @org.jetbrains.annotations.NotNull long[] div(@org.jetbrains.annotations.NotNull long[] a, @org.jetbrains.annotations.NotNull long[] b);

    @org.jetbrains.annotations.NotNull long[] fromIntValue(int value);

    @org.jetbrains.annotations.NotNull String toStringRadix(@org.jetbrains.annotations.NotNull long[] $this$toStringRadix, int radix);

    int getBitWidth();

    /**
     * Hashes one long value rather than a whole array.
     */
    int hashOf(long $this$hashOf);

    @org.jetbrains.annotations.NotNull long[] and(@org.jetbrains.annotations.NotNull long[] a, @org.jetbrains.annotations.NotNull long[] b);

    int sizeOf(@org.jetbrains.annotations.NotNull long[] $this$unsignedSize);

    @org.jetbrains.annotations.NotNull long[] fromByteArray(@org.jetbrains.annotations.NotNull byte[] $this$toULongArray);

    @org.jetbrains.annotations.NotNull Pair<e2_2, e2_2> splitPair(@org.jetbrains.annotations.NotNull long[] $this$toULongArrayAsULongArray);

    @org.jetbrains.annotations.NotNull long[] fromShortValue(short value);

    @org.jetbrains.annotations.NotNull long[] zero();

    @org.jetbrains.annotations.NotNull long[] one();

    @org.jetbrains.annotations.NotNull long[] or(@org.jetbrains.annotations.NotNull long[] a, @org.jetbrains.annotations.NotNull long[] b);

    @org.jetbrains.annotations.NotNull long[] parse(@org.jetbrains.annotations.NotNull String s, int radix);

    int countOf(@org.jetbrains.annotations.NotNull long[] $this$uLongCount);

    @org.jetbrains.annotations.NotNull long[] empty();

    @org.jetbrains.annotations.NotNull byte[] toUBytes(@org.jetbrains.annotations.NotNull long[] $this$toULongArrayAsUByteArray);

    @org.jetbrains.annotations.NotNull long[] xor(@org.jetbrains.annotations.NotNull long[] a, @org.jetbrains.annotations.NotNull long[] b);

    /**
     * The total comes back as a single primitive long.
     */
    long sumLong(@org.jetbrains.annotations.NotNull long[] $this$sum);

    @org.jetbrains.annotations.NotNull long[] maxValue();

    @org.jetbrains.annotations.NotNull long[] reverse(@org.jetbrains.annotations.NotNull long[] $this$reversed);

    /**
     * Searches the array for a primitive long element.
     */
    boolean contains(@org.jetbrains.annotations.NotNull long[] $this$contains, long element);

    @org.jetbrains.annotations.NotNull long[] minValue();
}
