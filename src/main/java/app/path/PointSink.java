/*
 * Receives weighted points and edges as coordinate pairs.
 */
package app.path;

import org.jetbrains.annotations.NotNull;

public interface PointSink {

    /**
     * Both methods have empty bodies and do nothing.
     */
    final class DefaultImpls {
        public static void addPoint(@NotNull PointSink pointSink, float x, float y, int weight) {
        }

        public static void addEdge(@NotNull PointSink pointSink, float x, float y, int weight) {
        }
    }

    void addEdge(float x, float y, int weight);

    void addPoint(float x, float y, int weight);
}
