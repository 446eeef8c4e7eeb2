/*
 * Exposes the route, socket, handshake (which may be null) and protocol of a connection.
 */
package app.http;

import java.net.Socket;

public interface Connection {
    @org.jetbrains.annotations.NotNull d0_2 route();

    @org.jetbrains.annotations.NotNull Socket socket();

    @org.jetbrains.annotations.Nullable t_2 handshake();

    @org.jetbrains.annotations.NotNull i0_2 protocol();
}
