/*
 * Describes a WebSocket that sends text or o_2 messages, closes with a code and an optional
 * reason, can be cancelled and reports its queue size; Factory opens one from a request and a
 * listener.
 */
package app.http;

import rd.o_2;

public interface WebSocket {
    @org.jetbrains.annotations.NotNull e0_2 request();

    boolean send(@org.jetbrains.annotations.NotNull String text);

    boolean send(@org.jetbrains.annotations.NotNull o_2 bytes);

    boolean close(int code, @org.jetbrains.annotations.Nullable String reason);

    void cancel();

    long queueSize();

    interface Factory {
        @org.jetbrains.annotations.NotNull WebSocket newWebSocket(@org.jetbrains.annotations.NotNull e0_2 request, @org.jetbrains.annotations.NotNull l0_2 listener);
    }
}
