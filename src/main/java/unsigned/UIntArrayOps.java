package unsigned;

import byteorder.Endianness;
import s9.a2_2;
import s9.v1_2;
import s9.w0_2;

/**
 * Declares operations on int[] values, including arithmetic, bitwise, shift, conversion and
 * parsing. Implementations decide the semantics, and the nested DefaultArgs supplies defaults for
 * two of the byte-conversion methods.
 */
public interface UIntArrayOps {
    @ud.l_2 int[] shl(@ud.l_2 int[] $this$shl, long n);

    int getSize(@ud.l_2 int[] $this$size);

    @ud.l_2 int[] plus(@ud.l_2 int[] a, @ud.l_2 int[] b);

    @ud.l_2 int[] minus(@ud.l_2 int[] a, @ud.l_2 int[] b);

    @ud.l_2 int[] times(@ud.l_2 int[] a, @ud.l_2 int[] b);

    @ud.l_2 int[] div(@ud.l_2 int[] a, @ud.l_2 int[] b);

    @ud.l_2 int[] fromByte(byte b);

    @ud.l_2 int[] parse(@ud.l_2 String s, int radix);

    int hashOf(int $this$hashOf);

    @ud.l_2 int[] fromShort(short s);

    @ud.l_2 int[] fromLong(long l);

    @ud.l_2 int[] shiftWithCarry(@ud.l_2 int[] $this$shiftWithCarry, long shift, boolean carry);

    @ud.l_2 int[] expand(long upToBits);

    /**
     * Takes only the receiver array, unlike divideWithRemainder, which takes two operands.
     */
    @ud.l_2 w0_2<a2_2, a2_2> quotientRemainder(@ud.l_2 int[] $this$quotientRemainder);

    int compareWith(@ud.l_2 int[] a, @ud.l_2 int[] b);

    @ud.l_2 w0_2<a2_2, a2_2> divideWithRemainder(@ud.l_2 int[] a, @ud.l_2 int[] b);

    int sizeOf(@ud.l_2 int[] $this$uintSize);

    @ud.l_2 int[] empty();

    @ud.l_2 v1_2[] toTypedUByteArray(@ud.l_2 int[] $this$toUIntArrayRepresentedAsTypedUByteArray, @ud.l_2 Endianness endianness);

    long sumLong(@ud.l_2 int[] $this$sumLong);

    @ud.l_2 int[] zero();

    @ud.l_2 byte[] toUByteArray(@ud.l_2 int[] $this$toUIntArrayRepresentedAsUByteArray);

    @ud.l_2 int[] one();

    @ud.l_2 int[] rotateRight(@ud.l_2 int[] $this$rotateRight, int n);

    int getBitWidth();

    /**
     * The second element of the pair is a UByteArrayRemainder, not another array.
     */
    @ud.l_2 w0_2<a2_2, UByteArrayRemainder> splitBytes(@ud.l_2 byte[] $this$toUIntArrayRepresentedAsUByteArray);

    @ud.l_2 w0_2<a2_2, UByteArrayRemainder> fromBytesPair(@ud.l_2 byte[] $this$toUIntArrayRepresentedAsUByteArray);

    @ud.l_2 int[] fromByteWrapped(byte b);

    @ud.l_2 w0_2<a2_2, a2_2> toPair(@ud.l_2 int[] $this$toUIntArrayAsUIntArray);

    @ud.l_2 String toStringRadix(@ud.l_2 int[] $this$toStringRadix, int radix);

    @ud.l_2 int[] getMaxValue();

    @ud.l_2 int[] reverse(@ud.l_2 int[] $this$reverse);

    @ud.l_2 int[] getMinValue();

    @ud.l_2 int[] fill(@ud.l_2 int[] $this$fill, int element);

    @ud.l_2 int[] and(@ud.l_2 int[] a, @ud.l_2 int[] b);

    @ud.l_2 int[] or(@ud.l_2 int[] a, @ud.l_2 int[] b);

    @ud.l_2 int[] ofInt(int element);

    @ud.l_2 byte[] toBytes(@ud.l_2 int[] $this$toByteArrayWith);

    @ud.l_2 byte[] toBytesWithOrder(@ud.l_2 int[] $this$toByteArrayWith, @ud.l_2 Endianness endianness);

    boolean contains(@ud.l_2 int[] $this$contains, long element);

    @ud.l_2 int[] xor(@ud.l_2 int[] a, @ud.l_2 int[] b);

    @ud.l_2 int[] negate(int value);

    @ud.l_2 int[] fromShortValue(short value);


    // Default-argument bridges: bit 2 of the mask selects the default endianness.
    final class DefaultArgs {
        /**
         * Bit 2 of mask overrides the passed endianness with BIG, whatever the caller supplied.
         * Other mask bits are ignored. A non-null tag always throws before any conversion happens.
         */
        public static v1_2[] toTypedUByteArrayDefault(UIntArrayOps uIntArrayOps, int[] $this$toUIntArrayRepresentedAsTypedUByteArray, Endianness endianness, int mask, Object tag) {
            if (tag != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: toUIntArrayRepresentedAsTypedUByteArray-LpG4sQ0");
            }
            if ((mask & 2) != 0) {
                endianness = Endianness.BIG;
            }
            // Delegates to the interface method, so an implementation's override is what runs.
            return uIntArrayOps.toTypedUByteArray($this$toUIntArrayRepresentedAsTypedUByteArray, endianness);
        }

        /**
         * Routes to toBytesWithOrder rather than toUByteArray, because only the former accepts an
         * endianness. With bit 2 set, the result uses BIG order.
         */
        public static byte[] toUByteArrayDefault(UIntArrayOps uIntArrayOps, int[] $this$toUIntArrayRepresentedAsUByteArray, Endianness endianness, int mask, Object tag) {
            if (tag != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: toUIntArrayRepresentedAsUByteArray-1NjfPbc");
            }
            if ((mask & 2) != 0) {
                endianness = Endianness.BIG;
            }
            return uIntArrayOps.toBytesWithOrder($this$toUIntArrayRepresentedAsUByteArray, endianness);
        }
    }
}
