/*
 * Gives access to a path builder, a point sink and a line builder.
 */
package app.path;

import org.jetbrains.annotations.NotNull;

public interface ShapeBuilderProvider {
    @NotNull
    PathBuilder getPathBuilder();

    @NotNull
    PointSink getPointSink();

    @NotNull
    LineBuilder getLineBuilder();
}
