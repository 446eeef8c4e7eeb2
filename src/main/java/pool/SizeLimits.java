/*
 * Holds two int constants, 2000 and 4096.
 */
package pool;

public final class SizeLimits {
    public static final int MAX_ITEMS = 2000;
    public static final int PAGE_SIZE = 4096;
}
