package unsigned;

import s9.e2_2;
import s9.w0_2;

/**
 * The long[] counterpart of UIntArrayOps. It has no default-argument bridge, so every caller
 * passes all arguments explicitly.
 */
public interface ULongArrayOps {
    @ud.l_2 byte[] toBytesLong(@ud.l_2 long[] $this$reversedArray);

    int compareTo(@ud.l_2 long[] a, @ud.l_2 long[] b);

    @ud.l_2 long[] fromShort(short s);

    /**
     * With padWithOnes set, the bits shifted in are ones rather than zeros.
     */
    @ud.l_2 long[] shiftWithCarry(@ud.l_2 long[] $this$shiftWithCarry, long shift, boolean padWithOnes);

    @ud.l_2 long[] plus(@ud.l_2 long[] a, @ud.l_2 long[] b);

    @ud.l_2 long[] fromInt(int i);

    @ud.l_2 long[] minus(@ud.l_2 long[] a, @ud.l_2 long[] b);

    @ud.l_2 long[] fromByte(byte b);

    /**
     * Takes a single array, while divRemPair takes a receiver and an explicit divisor.
     */
    @ud.l_2 w0_2<e2_2, e2_2> divideAndRemainder(@ud.l_2 long[] other);

    @ud.l_2 long[] shl(@ud.l_2 long[] $this$shl, int n);

    @ud.l_2 long[] shiftRight(@ud.l_2 long[] $this$shiftRight, long shift);

    @ud.l_2 long[] fromByteValue(byte value);

    @ud.l_2 long[] fromLong(long l);

    @ud.l_2 long[] fromLongWrapped(long value);

    @ud.l_2 long[] fromBytes(@ud.l_2 byte[] $this$toUByteArray);

    @ud.l_2 long[] times(@ud.l_2 long[] a, @ud.l_2 long[] b);

    @ud.l_2 long[] rotateLeft(@ud.l_2 long[] $this$rotateLeft, int n);

    @ud.l_2 w0_2<e2_2, e2_2> divRemPair(@ud.l_2 long[] $this$toULongArrayPair, @ud.l_2 long[] other);

    @ud.l_2 long[] div(@ud.l_2 long[] a, @ud.l_2 long[] b);

    @ud.l_2 long[] fromIntValue(int value);

    @ud.l_2 String toStringRadix(@ud.l_2 long[] $this$toStringRadix, int radix);

    int getBitWidth();

    int hashOf(long $this$hashOf);

    @ud.l_2 long[] and(@ud.l_2 long[] a, @ud.l_2 long[] b);

    int sizeOf(@ud.l_2 long[] $this$unsignedSize);

    @ud.l_2 long[] fromByteArray(@ud.l_2 byte[] $this$toULongArray);

    @ud.l_2 w0_2<e2_2, e2_2> splitPair(@ud.l_2 long[] $this$toULongArrayAsULongArray);

    @ud.l_2 long[] fromShortValue(short value);

    @ud.l_2 long[] zero();

    @ud.l_2 long[] one();

    @ud.l_2 long[] or(@ud.l_2 long[] a, @ud.l_2 long[] b);

    @ud.l_2 long[] parse(@ud.l_2 String s, int radix);

    int countOf(@ud.l_2 long[] $this$uLongCount);

    @ud.l_2 long[] empty();

    @ud.l_2 byte[] toUBytes(@ud.l_2 long[] $this$toULongArrayAsUByteArray);

    @ud.l_2 long[] xor(@ud.l_2 long[] a, @ud.l_2 long[] b);

    long sumLong(@ud.l_2 long[] $this$sum);

    @ud.l_2 long[] maxValue();

    @ud.l_2 long[] reverse(@ud.l_2 long[] $this$reversed);

    boolean contains(@ud.l_2 long[] $this$contains, long element);

    @ud.l_2 long[] minValue();
}
