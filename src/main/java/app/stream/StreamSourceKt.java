/*
 * Wraps a java.util.stream.Stream in a StreamSource and returns it as an i_2.
 */
package app.stream;

import java.util.stream.Stream;

import rb.i_2;

import org.jetbrains.annotations.NotNull;

public final class StreamSourceKt {
    @NotNull
    public static final <T> i_2<T> asSource(@NotNull Stream<T> stream) {
        return new StreamSource<>(stream);
    }
}
