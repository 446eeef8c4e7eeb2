package unsigned;

import java.util.List;

import s9.d2_2;
import s9.w0_2;

/**
 * The List-based counterpart of ULongArrayOps, with matching method names. Inputs and results are
 * List<d2_2>, so implementations may return new lists rather than arrays.
 */
public interface ListOps {
    boolean containsLong(@ud.l_2 List<d2_2> $this$contains, long element);

    @ud.l_2 List<d2_2> plus(@ud.l_2 List<d2_2> a, @ud.l_2 List<d2_2> b);

    @ud.l_2 List<d2_2> minus(@ud.l_2 List<d2_2> a, @ud.l_2 List<d2_2> b);

    @ud.l_2 List<d2_2> shiftLeft(@ud.l_2 List<d2_2> $this$toULongArrayShiftLeft, int n);

    long sumLong(@ud.l_2 List<d2_2> $this$sum);

    int sizeOf(@ud.l_2 List<d2_2> $this$unsignedSize);

    /**
     * Takes only the receiver, like ULongArrayOps.divideAndRemainder. Use divRemPair when the
     * divisor is explicit.
     */
    @ud.l_2 w0_2<List<d2_2>, List<d2_2>> divideAndRemainder(@ud.l_2 List<d2_2> $this$toULongArray);

    @ud.l_2 List<d2_2> times(@ud.l_2 List<d2_2> a, @ud.l_2 List<d2_2> b);

    @ud.l_2 byte[] toBytes(@ud.l_2 List<d2_2> $this$toUByteArray);

    @ud.l_2 String toStringRadix(@ud.l_2 List<d2_2> $this$uLongToStringRadix, int radix);

    @ud.l_2 byte[] toUBytes(@ud.l_2 List<d2_2> $this$toUByteArray);

    @ud.l_2 List<d2_2> and(@ud.l_2 List<d2_2> a, @ud.l_2 List<d2_2> b);

    @ud.l_2 List<d2_2> reverse(@ud.l_2 List<d2_2> $this$toULongArrayReversed);

    @ud.l_2 List<d2_2> shiftRight(@ud.l_2 List<d2_2> $this$uLongShr, long shift);

    int getBitWidth();

    @ud.l_2 List<d2_2> zero();

    @ud.l_2 List<d2_2> one();

    @ud.l_2 List<d2_2> fromBytes(@ud.l_2 byte[] $this$toULongArray);

    @ud.l_2 List<d2_2> fromByte(byte $this$toULong);

    @ud.l_2 List<d2_2> fromShort(short $this$toUInt);

    @ud.l_2 List<d2_2> fromByteValue(byte b);

    int hashOf(long $this$hashOf);

    @ud.l_2 List<d2_2> fromLong(long $this$toUInt$iv);

    @ud.l_2 List<d2_2> fromBytesArray(@ud.l_2 byte[] bytes);

    @ud.l_2 List<d2_2> fromLongWrapped(long value);

    @ud.l_2 List<d2_2> empty();

    @ud.l_2 List<d2_2> fromInt(int $this$toULong);

    @ud.l_2 List<d2_2> fromShortValue(short value);

    @ud.l_2 List<d2_2> fromIntValue(int value);

    @ud.l_2 List<d2_2> maxValue();

    @ud.l_2 List<d2_2> div(@ud.l_2 List<d2_2> a, @ud.l_2 List<d2_2> b);

    @ud.l_2 List<d2_2> rotateLeft(@ud.l_2 List<d2_2> $this$uLongRotateLeft, int n);

    @ud.l_2 List<d2_2> or(@ud.l_2 List<d2_2> a, @ud.l_2 List<d2_2> b);

    int countOf(@ud.l_2 List<d2_2> $this$uLongCount);

    @ud.l_2 w0_2<List<d2_2>, List<d2_2>> splitPair(@ud.l_2 List<d2_2> $this$toULongArrayAsUIntNumbers);

    @ud.l_2 w0_2<List<d2_2>, List<d2_2>> divRemPair(@ud.l_2 List<d2_2> $this$toULongArrayPair, @ud.l_2 List<d2_2> other);

    @ud.l_2 List<d2_2> xor(@ud.l_2 List<d2_2> a, @ud.l_2 List<d2_2> b);

    /**
     * The paddedLeadingBits flag controls what fills the vacated bits, as padWithOnes does for
     * long[].
     */
    @ud.l_2 List<d2_2> shiftWithCarry(@ud.l_2 List<d2_2> $this$shiftWithCarry, long shift, boolean paddedLeadingBits);

    int compareWith(@ud.l_2 List<d2_2> a, @ud.l_2 List<d2_2> b);

    @ud.l_2 List<d2_2> parse(@ud.l_2 String s, int radix);
}
