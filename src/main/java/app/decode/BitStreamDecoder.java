/*
 * Decodes text from a bit array that switches among three encodings (numeric groups, an
 * alphanumeric set and a wider byte set), with the current one held as a mode in the shared
 * BitPosition. decodeText repeatedly calls decodeSegment, which clears the shared buffer, seeds it
 * with any character carried over from the previous segment, and calls decodeNextRun to dispatch
 * to the decoder for the current mode. Each run decoder reads characters while its start test
 * passes, then checks for a latch pattern that moves the position and changes the mode. Every call
 * reuses the instance's single buffer and position, so decodes on one instance must run one at a
 * time.
 */
package app.decode;

import scan.ChecksumError;
import scan.ScanNotFound;
import common.CheckHistoryStoreEntity;

public final class BitStreamDecoder {
    /**
     * Source bits; every length and position check in this class compares against its size().
     */
    public final CheckHistoryStoreEntity bits;
    /**
     * Read cursor and current mode. The run decoders advance it, and the latch steps switch its
     * mode.
     */
    public final BitPosition position = new BitPosition();
    /**
     * Text of the segment in progress; it is cleared at the start of each decodeSegment.
     */
    public final StringBuilder buffer = new StringBuilder();

    public BitStreamDecoder(CheckHistoryStoreEntity bitArray) {
        this.bits = bitArray;
    }

    // Reads count bits from start, most significant bit first.
    public static int readBitsFrom(CheckHistoryStoreEntity bits, int start, int count) {
        // Example: bits 1,0,1 from start with count 3 set shifts 2 and 0, giving 5; count 0
        // returns 0.
        int value = 0;
        for (int i = 0; i < count; ++i) {
            if (bits.isBitSet(start + i)) {
                value |= 1 << (count - i - 1);
            }
        }
        return value;
    }

    /**
     * Appends each segment's normalized text to result and passes the segment's trailing
     * character, if any, on as the carry that starts the next segment. The returned string also
     * includes whatever result held before the call.
     */
    public String decodeText(StringBuilder result, int start) throws ScanNotFound, ChecksumError {
        String carry = null;
        int index = start;
        while (true) {
            DecodedSegment segment = decodeSegment(index, carry);
            String normalized = SegmentText.normalize(segment.text());
            // A null from normalize adds nothing for this segment, but the loop still goes on to
            // the next one.
            if (normalized != null) {
                result.append(normalized);
            }
            carry = segment.hasCharacter() ? String.valueOf(segment.character()) : null;
            // A segment that ends where it began means nothing more could be read from this index;
            // stopping here keeps the loop from repeating forever.
            if (index == segment.nextIndex()) {
                break;
            }
            index = segment.nextIndex();
        }
        return result.toString();
    }

    /**
     * Tries a 5-bit code first, then a 6-bit code read from the same start, so the shorter code
     * wins whenever it matches. For example, 5-bit 5 gives '0' (5 + 43 = 48) and 6-bit 32 gives
     * 'A' (32 + 33 = 65).
     */
    public final CharStep readAlphanumericChar(int pos) {
        int aiMarker = readBits(pos, 5);
        if (aiMarker == 15) {
            return new CharStep(pos + 5, '$');
        }
        if (aiMarker >= 5 && aiMarker < 15) {
            return new CharStep(pos + 5, (char)(aiMarker + 43));
        }
        int index = readBits(pos, 6);
        if (index >= 32 && index < 58) {
            return new CharStep(pos + 6, (char)(index + 33));
        }
        // Codes 58 to 62 map to fixed punctuation and any other code throws. isAlphanumericStart
        // only admits 5-bit 5..15 or 6-bit 16..62, and 6-bit 16..31 already match the 5-bit
        // branch, so the run decoder never reaches the throw.
        int result;
        switch (index) {
            case 58: {
                result = 42;
                break;
            }
            case 59: {
                result = 44;
                break;
            }
            case 60: {
                result = 45;
                break;
            }
            case 61: {
                result = 46;
                break;
            }
            case 62: {
                result = 47;
                break;
            }
            default: {
                throw new IllegalStateException("Decoding invalid alphanumeric value: " + index);
            }
        }
        return new CharStep(pos + 6, (char)result);
    }

    /**
     * Starts a fresh segment at start, with the carry, if any, as its first text. Both returns
     * report the offset where the position ended up, and the run's character is kept only when the
     * run supplied one.
     */
    public DecodedSegment decodeSegment(int start, String carry) throws ChecksumError {
        buffer.setLength(0);
        if (carry != null) {
            buffer.append(carry);
        }
        position.moveTo(start);
        DecodedSegment segment = decodeNextRun();
        // The null check covers a run that returned no segment; the buffer text is used in either
        // case.
        if (segment != null && segment.hasCharacter()) {
            return new DecodedSegment(position.offset(), buffer.toString(), segment.character());
        }
        return new DecodedSegment(position.offset(), buffer.toString());
    }

    /**
     * Uses the same 5-bit start as the alphanumeric set, then 7-bit codes for letters (64 + 1 =
     * 65, 'A'; 90 + 7 = 97, 'a'), then 8-bit codes 232..252 for punctuation and space. Anything
     * else raises ChecksumError, and isByteStart's matching ranges keep the run decoder from
     * reaching that case.
     */
    public final CharStep readByteChar(int pos) throws ChecksumError {
        int mode = readBits(pos, 5);
        if (mode == 15) {
            return new CharStep(pos + 5, '$');
        }
        if (mode >= 5 && mode < 15) {
            return new CharStep(pos + 5, (char)(mode + 43));
        }
        int ende = readBits(pos, 7);
        if (ende >= 64 && ende < 90) {
            return new CharStep(pos + 7, (char)(ende + 1));
        }
        if (ende >= 90 && ende < 116) {
            return new CharStep(pos + 7, (char)(ende + 7));
        }
        int value = readBits(pos, 8);
        switch (value) {
            case 232: {
                int result = 33;
                return new CharStep(pos + 8, (char)result);
            }
            case 233: {
                int result = 34;
                return new CharStep(pos + 8, (char)result);
            }
            case 234: {
                int result = 37;
                return new CharStep(pos + 8, (char)result);
            }
            case 235: {
                int result = 38;
                return new CharStep(pos + 8, (char)result);
            }
            case 236: {
                int result = 39;
                return new CharStep(pos + 8, (char)result);
            }
            case 237: {
                int result = 40;
                return new CharStep(pos + 8, (char)result);
            }
            case 238: {
                int result = 41;
                return new CharStep(pos + 8, (char)result);
            }
            case 239: {
                int result = 42;
                return new CharStep(pos + 8, (char)result);
            }
            case 240: {
                int result = 43;
                return new CharStep(pos + 8, (char)result);
            }
            case 241: {
                int result = 44;
                return new CharStep(pos + 8, (char)result);
            }
            case 242: {
                int result = 45;
                return new CharStep(pos + 8, (char)result);
            }
            case 243: {
                int result = 46;
                return new CharStep(pos + 8, (char)result);
            }
            case 244: {
                int result = 47;
                return new CharStep(pos + 8, (char)result);
            }
            case 245: {
                int result = 58;
                return new CharStep(pos + 8, (char)result);
            }
            case 246: {
                int result = 59;
                return new CharStep(pos + 8, (char)result);
            }
            case 247: {
                int result = 60;
                return new CharStep(pos + 8, (char)result);
            }
            case 248: {
                int result = 61;
                return new CharStep(pos + 8, (char)result);
            }
            case 249: {
                int result = 62;
                return new CharStep(pos + 8, (char)result);
            }
            case 250: {
                int result = 63;
                return new CharStep(pos + 8, (char)result);
            }
            case 251: {
                int result = 95;
                return new CharStep(pos + 8, (char)result);
            }
            case 252: {
                int result = 32;
                return new CharStep(pos + 8, (char)result);
            }
        }
        throw ChecksumError.create();
    }

    /**
     * A full group is 7 bits holding two values: the raw value minus 8, split by 11. For example,
     * raw 100 gives 92, so 8 and 4. isNumericStart requires one of the first 4 bits to be set, so
     * the raw value is at least 8 and both values stay between 0 and 10.
     */
    public final GroupStep readNumericGroup(int pos) throws ChecksumError {
        int next = pos + 7;
        // With fewer than 7 bits left, a 4-bit value is read instead, the second value is fixed at
        // 10 and the position jumps to the end of the array. A zero 4-bit value makes both values
        // 10.
        if (next > bits.size()) {
            int single = readBits(pos, 4);
            if (single == 0) {
                return new GroupStep(bits.size(), 10, 10);
            }
            return new GroupStep(bits.size(), single - 1, 10);
        }
        int group = readBits(pos, 7) - 8;
        int primary = group / 11;
        int secondary = group % 11;
        return new GroupStep(next, primary, secondary);
    }

    public int readBits(int start, int count) {
        return BitStreamDecoder.readBitsFrom(bits, start, count);
    }

    /**
     * True only when at least 3 bits remain and all three are zero; a shorter tail returns false.
     */
    public final boolean isEndOfData(int currentPos) {
        int endPos = currentPos + 3;
        if (endPos > bits.size()) {
            return false;
        }
        for (int i = currentPos; i < endPos; ++i) {
            if (!bits.isBitSet(i)) continue;
            return false;
        }
        return true;
    }

    /**
     * Matches the pattern 0,0,1,0,0, but a pattern cut short by the end of the array still counts
     * if the bits present agree. For example, a tail of 0,0,1 returns true, while an empty tail
     * returns false.
     */
    public final boolean isShiftCode(int currentPos) {
        if (currentPos + 1 > bits.size()) {
            return false;
        }
        for (int i = 0; i < 5; ++i) {
            int bitPos = i + currentPos;
            if (bitPos >= bits.size()) {
                return true;
            }
            if (i == 2) {
                if (bits.isBitSet(currentPos + 2)) continue;
                return false;
            }
            if (!bits.isBitSet(bitPos)) continue;
            return false;
        }
        return true;
    }

    /**
     * Looks for up to 4 zero bits. As in isShiftCode, a tail shorter than 4 matches when every
     * remaining bit is zero, and an empty tail does not.
     */
    public final boolean isPadPattern(int currentPos) {
        if (currentPos + 1 > bits.size()) {
            return false;
        }
        for (int i = 0; i < 4; ++i) {
            int bitPos = i + currentPos;
            if (bitPos >= bits.size()) {
                return true;
            }
            if (!bits.isBitSet(bitPos)) continue;
            return false;
        }
        return true;
    }

    /**
     * Each width is read only once enough bits remain, so a start near the end returns false
     * instead of reading past size().
     */
    public final boolean isAlphanumericStart(int currentPos) {
        if (currentPos + 5 > bits.size()) {
            return false;
        }
        int offset = readBits(currentPos, 5);
        if (offset >= 5 && offset < 16) {
            return true;
        }
        if (currentPos + 6 > bits.size()) {
            return false;
        }
        int code = readBits(currentPos, 6);
        return code >= 16 && code < 63;
    }

    /**
     * Checks the same three widths and ranges that readByteChar decodes, shortest first, so any
     * position accepted here decodes without ChecksumError.
     */
    public final boolean isByteStart(int currentPos) {
        if (currentPos + 5 > bits.size()) {
            return false;
        }
        int shortLimit = readBits(currentPos, 5);
        if (shortLimit >= 5 && shortLimit < 16) {
            return true;
        }
        if (currentPos + 7 > bits.size()) {
            return false;
        }
        int longLimit = readBits(currentPos, 7);
        if (longLimit >= 64 && longLimit < 116) {
            return true;
        }
        if (currentPos + 8 > bits.size()) {
            return false;
        }
        int value = readBits(currentPos, 8);
        return value >= 232 && value < 253;
    }

    /**
     * With 7 or more bits left, a group is present when any of the first 4 bits is set, which also
     * keeps readNumericGroup's raw value at 8 or above. With fewer bits left, having at least 4 is
     * enough for the short form.
     */
    public final boolean isNumericStart(int currentPos) {
        if (currentPos + 7 > bits.size()) {
            return currentPos + 4 <= bits.size();
        }
        for (int i = currentPos; i < currentPos + 3; ++i) {
            if (!bits.isBitSet(i)) continue;
            return true;
        }
        return bits.isBitSet(currentPos + 3);
    }

    /**
     * Reads characters until one is a terminator, which finishes the segment, or until the next
     * bits are not an alphanumeric code. Three zero bits are then skipped and latch numeric mode,
     * while the shift pattern latches byte mode. If neither matches, the mode stays the same and
     * the unfinished step lets decodeNextRun check whether the position moved.
     */
    public final RunStep decodeAlphanumericRun() {
        while (isAlphanumericStart(position.offset())) {
            CharStep entry = readAlphanumericChar(position.offset());
            position.moveTo(entry.nextIndex());
            if (entry.isTerminator()) {
                return new RunStep(new DecodedSegment(position.offset(), buffer.toString()), true);
            }
            buffer.append(entry.character());
        }
        if (isEndOfData(position.offset())) {
            position.skip(3);
            position.latchNumeric();
        } else if (isShiftCode(position.offset())) {
            // Exactly 5 remaining bits take the else branch, which lands on the same offset,
            // size().
            if (position.offset() + 5 < bits.size()) {
                position.skip(5);
            } else {
                position.moveTo(bits.size());
            }
            position.latchByte();
        }
        return new RunStep();
    }

    /**
     * Mirrors decodeAlphanumericRun using byte codes, except that its shift switches back to
     * alphanumeric mode.
     */
    public final RunStep decodeByteRun() throws ChecksumError {
        while (isByteStart(position.offset())) {
            CharStep entry = readByteChar(position.offset());
            position.moveTo(entry.nextIndex());
            if (entry.isTerminator()) {
                return new RunStep(new DecodedSegment(position.offset(), buffer.toString()), true);
            }
            buffer.append(entry.character());
        }
        if (isEndOfData(position.offset())) {
            position.skip(3);
            position.latchNumeric();
        } else if (isShiftCode(position.offset())) {
            if (position.offset() + 5 < bits.size()) {
                position.skip(5);
            } else {
                position.moveTo(bits.size());
            }
            position.latchAlphanumeric();
        }
        return new RunStep();
    }

    /**
     * Each group adds its values to the buffer as decimal text through StringBuilder.append(int).
     * A terminator group ends the segment and, unless it has a single value, passes its second
     * value on as the segment's character. A single-value group ends the segment after appending
     * its first value.
     */
    public final RunStep decodeNumericRun() throws ChecksumError {
        while (isNumericStart(position.offset())) {
            GroupStep entry = readNumericGroup(position.offset());
            position.moveTo(entry.nextIndex());
            if (entry.isTerminator()) {
                DecodedSegment segment;
                if (entry.hasSingleValue()) {
                    segment = new DecodedSegment(position.offset(), buffer.toString());
                } else {
                    segment = new DecodedSegment(position.offset(), buffer.toString(), entry.secondValue());
                }
                return new RunStep(segment, true);
            }
            buffer.append(entry.firstValue());
            if (entry.hasSingleValue()) {
                DecodedSegment segment = new DecodedSegment(position.offset(), buffer.toString());
                return new RunStep(segment, true);
            }
            buffer.append(entry.secondValue());
        }
        // A zero pad (or a shorter all-zero tail) switches to alphanumeric mode and skips 4 bits.
        if (isPadPattern(position.offset())) {
            position.latchAlphanumeric();
            position.skip(4);
        }
        return new RunStep();
    }

    // Decodes runs in the current mode until one finishes or the position stops advancing.
    public final DecodedSegment decodeNextRun() throws ChecksumError {
        int previousOffset;
        RunStep step;
        boolean finished;
        do {
            previousOffset = position.offset();
            if (position.isAlphanumericMode()) {
                step = decodeAlphanumericRun();
                finished = step.finished();
            } else if (position.isByteMode()) {
                step = decodeByteRun();
                finished = step.finished();
            } else {
                step = decodeNumericRun();
                finished = step.finished();
            }
        } while ((previousOffset != position.offset() || finished) && !finished);
        // Returns the last run's segment, which decodeSegment rebuilds from the buffer and
        // position in any case.
        return step.segment();
    }
}
