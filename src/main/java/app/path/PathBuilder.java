/*
 * Accepts moveTo, arcTo and close calls for building a path.
 */
package app.path;

import org.jetbrains.annotations.NotNull;

public interface PathBuilder {

    /**
     * Each static method takes the path builder as its first argument and has an empty body, so
     * calling it changes nothing.
     */
    final class DefaultImpls {
        public static void moveTo(@NotNull PathBuilder pathBuilder, float xCoordinate, float yCoordinate) {
        }

        public static void close(@NotNull PathBuilder pathBuilder) {
        }

        public static void arcTo(@NotNull PathBuilder pathBuilder, float centerX, float centerY, float radius, float startAngle, int sweepAngle) {
        }
    }

    void close();

    void moveTo(float xCoordinate, float yCoordinate);

    void arcTo(float centerX, float centerY, float radius, float startAngle, int sweepAngle);
}
