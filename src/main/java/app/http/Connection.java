package app.http;

import java.net.Socket;

public interface Connection {
    @ud.l_2 d0_2 route();

    /**
     * Exposes the plain java.net.Socket, so callers can reach its streams directly.
     */
    @ud.l_2 Socket socket();

    @ud.m_2 t_2 handshake();

    @ud.l_2 i0_2 protocol();
}
