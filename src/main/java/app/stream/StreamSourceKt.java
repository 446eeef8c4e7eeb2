package app.stream;

import java.util.stream.Stream;

import rb.i_2;

import ud.l_2;

public final class StreamSourceKt {
    @l_2
    public static final <T> i_2<T> asSource(@l_2 Stream<T> stream) {
        // Each call builds a new StreamSource, and a Java Stream allows only one traversal.
        return new StreamSource<>(stream);
    }
}
