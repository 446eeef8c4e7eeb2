/*
 * Exposes one static ULongArrayOps, which the static initializer sets to
 * ULongArrayArithmetic.INSTANCE and getOps returns.
 */
package unsigned;

import arithmetic.ULongArrayArithmetic;

public final class UnsignedHolder {
    @org.jetbrains.annotations.NotNull public static final ULongArrayOps getOps() {
        return ops;
    }

    @org.jetbrains.annotations.NotNull public static final ULongArrayOps ops;

    static {
        ops = ULongArrayArithmetic.INSTANCE;
    }

    // Intentionally empty.
    public static void opsAnnotations() {}
}
