/*
 * Declares operations on numbers stored as int arrays, with a nested helper that fills in a
 * default endianness. The operations cover arithmetic, bitwise logic, shifts and rotation, and
 * comparison. They also convert from primitives, strings and bytes, and back to bytes or a radix
 * string. Several results are a kotlin.Pair of a2_2 values, or an a2_2 paired with a
 * UByteArrayRemainder. Byte output comes as a plain byte[] or as a typed v1_2[], and each has a
 * form that takes an Endianness. The static bridges in DefaultArgs let a caller omit the
 * endianness through a mask and then delegate to the interface methods on the instance passed in.
 */
package unsigned;

import byteorder.Endianness;
import s9.a2_2;
import s9.v1_2;
import kotlin.Pair;

public interface UIntArrayOps {
    /**
     * Takes the shift as a long, while rotateRight takes an int count.
     */
    @org.jetbrains.annotations.NotNull int[] shl(@org.jetbrains.annotations.NotNull int[] $this$shl, long n);

    int getSize(@org.jetbrains.annotations.NotNull int[] $this$size);

    @org.jetbrains.annotations.NotNull int[] plus(@org.jetbrains.annotations.NotNull int[] a, @org.jetbrains.annotations.NotNull int[] b);

    @org.jetbrains.annotations.NotNull int[] minus(@org.jetbrains.annotations.NotNull int[] a, @org.jetbrains.annotations.NotNull int[] b);

    @org.jetbrains.annotations.NotNull int[] times(@org.jetbrains.annotations.NotNull int[] a, @org.jetbrains.annotations.NotNull int[] b);

    @org.jetbrains.annotations.NotNull int[] div(@org.jetbrains.annotations.NotNull int[] a, @org.jetbrains.annotations.NotNull int[] b);

    @org.jetbrains.annotations.NotNull int[] fromByte(byte b);

    @org.jetbrains.annotations.NotNull int[] parse(@org.jetbrains.annotations.NotNull String s, int radix);

    int hashOf(int $this$hashOf);

    @org.jetbrains.annotations.NotNull int[] fromShort(short s);

    @org.jetbrains.annotations.NotNull int[] fromLong(long l);

    @org.jetbrains.annotations.NotNull int[] shiftWithCarry(@org.jetbrains.annotations.NotNull int[] $this$shiftWithCarry, long shift, boolean carry);

    /**
     * Takes only a bit count and no array, so the result is built from that size and the
     * implementing object alone.
     */
    @org.jetbrains.annotations.NotNull int[] expand(long upToBits);

    /**
     * One array goes in and a Pair of a2_2 comes out; divideWithRemainder is the two-operand form.
     */
    @org.jetbrains.annotations.NotNull Pair<a2_2, a2_2> quotientRemainder(@org.jetbrains.annotations.NotNull int[] $this$quotientRemainder);

    int compareWith(@org.jetbrains.annotations.NotNull int[] a, @org.jetbrains.annotations.NotNull int[] b);

    @org.jetbrains.annotations.NotNull Pair<a2_2, a2_2> divideWithRemainder(@org.jetbrains.annotations.NotNull int[] a, @org.jetbrains.annotations.NotNull int[] b);

    int sizeOf(@org.jetbrains.annotations.NotNull int[] $this$uintSize);

    @org.jetbrains.annotations.NotNull int[] empty();

    /**
     * Callers that want the default order can go through toTypedUByteArrayDefault, which
     * substitutes BIG.
     */
    @org.jetbrains.annotations.NotNull v1_2[] toTypedUByteArray(@org.jetbrains.annotations.NotNull int[] $this$toUIntArrayRepresentedAsTypedUByteArray, @org.jetbrains.annotations.NotNull Endianness endianness);

    long sumLong(@org.jetbrains.annotations.NotNull int[] $this$sumLong);

    @org.jetbrains.annotations.NotNull int[] zero();

    @org.jetbrains.annotations.NotNull byte[] toUByteArray(@org.jetbrains.annotations.NotNull int[] $this$toUIntArrayRepresentedAsUByteArray);

    @org.jetbrains.annotations.NotNull int[] one();

    @org.jetbrains.annotations.NotNull int[] rotateRight(@org.jetbrains.annotations.NotNull int[] $this$rotateRight, int n);

    int getBitWidth();

    /**
     * splitBytes and fromBytesPair share this exact shape, turning bytes into an a2_2 paired with
     * a UByteArrayRemainder.
     */
    @org.jetbrains.annotations.NotNull Pair<a2_2, UByteArrayRemainder> splitBytes(@org.jetbrains.annotations.NotNull byte[] $this$toUIntArrayRepresentedAsUByteArray);

    @org.jetbrains.annotations.NotNull Pair<a2_2, UByteArrayRemainder> fromBytesPair(@org.jetbrains.annotations.NotNull byte[] $this$toUIntArrayRepresentedAsUByteArray);

    @org.jetbrains.annotations.NotNull int[] fromByteWrapped(byte b);

    @org.jetbrains.annotations.NotNull Pair<a2_2, a2_2> toPair(@org.jetbrains.annotations.NotNull int[] $this$toUIntArrayAsUIntArray);

    @org.jetbrains.annotations.NotNull String toStringRadix(@org.jetbrains.annotations.NotNull int[] $this$toStringRadix, int radix);

    @org.jetbrains.annotations.NotNull int[] getMaxValue();

    @org.jetbrains.annotations.NotNull int[] reverse(@org.jetbrains.annotations.NotNull int[] $this$reverse);

    @org.jetbrains.annotations.NotNull int[] getMinValue();

    @org.jetbrains.annotations.NotNull int[] fill(@org.jetbrains.annotations.NotNull int[] $this$fill, int element);

    @org.jetbrains.annotations.NotNull int[] and(@org.jetbrains.annotations.NotNull int[] a, @org.jetbrains.annotations.NotNull int[] b);

    @org.jetbrains.annotations.NotNull int[] or(@org.jetbrains.annotations.NotNull int[] a, @org.jetbrains.annotations.NotNull int[] b);

    @org.jetbrains.annotations.NotNull int[] ofInt(int element);

    @org.jetbrains.annotations.NotNull byte[] toBytes(@org.jetbrains.annotations.NotNull int[] $this$toByteArrayWith);

    @org.jetbrains.annotations.NotNull byte[] toBytesWithOrder(@org.jetbrains.annotations.NotNull int[] $this$toByteArrayWith, @org.jetbrains.annotations.NotNull Endianness endianness);

    /**
     * The array holds ints, but the element sought is a long.
     */
    boolean contains(@org.jetbrains.annotations.NotNull int[] $this$contains, long element);

    @org.jetbrains.annotations.NotNull int[] xor(@org.jetbrains.annotations.NotNull int[] a, @org.jetbrains.annotations.NotNull int[] b);

    /**
     * Builds an array from a single primitive int rather than taking an existing array.
     */
    @org.jetbrains.annotations.NotNull int[] negate(int value);

    @org.jetbrains.annotations.NotNull int[] fromShortValue(short value);


    // Default-argument bridges: bit 2 of the mask selects the default endianness.
    final class DefaultArgs {
        /**
         * Resolves the default endianness and then calls toTypedUByteArray on the given instance;
         * a non-null tag makes it throw before anything else runs.
         */
        public static v1_2[] toTypedUByteArrayDefault(UIntArrayOps uIntArrayOps, int[] $this$toUIntArrayRepresentedAsTypedUByteArray, Endianness endianness, int mask, Object tag) {
            if (tag != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: toUIntArrayRepresentedAsTypedUByteArray-LpG4sQ0");
            }
            // Only the value-2 bit is tested, so a mask of 2 or 3 replaces the argument with BIG,
            // while 0 or 1 keeps the endianness the caller passed.
            if ((mask & 2) != 0) {
                endianness = Endianness.BIG;
            }
            return uIntArrayOps.toTypedUByteArray($this$toUIntArrayRepresentedAsTypedUByteArray, endianness);
        }

        /**
         * Although it is named for toUByteArray, this bridge forwards to toBytesWithOrder, because
         * toUByteArray takes no Endianness parameter.
         */
        public static byte[] toUByteArrayDefault(UIntArrayOps uIntArrayOps, int[] $this$toUIntArrayRepresentedAsUByteArray, Endianness endianness, int mask, Object tag) {
            if (tag != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: toUIntArrayRepresentedAsUByteArray-1NjfPbc");
            }
            // This is the same test as in the other bridge: with mask 2, a null or any other
            // endianness argument is overwritten with BIG before forwarding.
            if ((mask & 2) != 0) {
                endianness = Endianness.BIG;
            }
            return uIntArrayOps.toBytesWithOrder($this$toUIntArrayRepresentedAsUByteArray, endianness);
        }
    }
}
