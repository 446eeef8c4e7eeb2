/*
 * Groups int constants; 0x9E3779B9 exceeds Integer.MAX_VALUE, so GOLDEN_RATIO holds the negative
 * value -1640531527.
 */
package pool;

public final class HashConstants {
    public static final int SEED_SHIFT = 4;
    public static final int SEED_STEP = 8;
    public static final int GOLDEN_RATIO = 0x9E3779B9;
    public static final int HASH_MASK = 0x1fffffff;
}
