package app.http;

import rd.o_2;

public interface WebSocket {
    @ud.l_2 e0_2 request();

    boolean send(@ud.l_2 String text);

    boolean send(@ud.l_2 o_2 bytes);

    boolean close(int code, @ud.m_2 String reason);

    /**
     * Unlike close, cancel takes no code or reason and returns nothing.
     */
    void cancel();

    long queueSize();

    interface Factory {
        @ud.l_2 WebSocket newWebSocket(@ud.l_2 e0_2 request, @ud.l_2 l0_2 listener);
    }
}
