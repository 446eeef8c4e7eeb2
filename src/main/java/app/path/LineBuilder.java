/*
 * Accepts moveTo, lineTo with a weight, and close calls.
 */
package app.path;

import org.jetbrains.annotations.NotNull;

public interface LineBuilder {

    /**
     * Each method takes the builder as its first argument and has an empty body, so calling it has
     * no effect.
     */
    final class DefaultImpls {
        public static void moveTo(@NotNull LineBuilder lineBuilder, float xCoordinate, float yCoordinate) {
        }

        public static void close(@NotNull LineBuilder lineBuilder) {
        }

        public static void lineTo(@NotNull LineBuilder lineBuilder, float dx, float dy, float weight) {
        }
    }

    void close();

    void lineTo(float dx, float dy, float weight);

    void moveTo(float xCoordinate, float yCoordinate);
}
