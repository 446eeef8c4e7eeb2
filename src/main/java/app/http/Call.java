/*
 * Describes one HTTP call that runs either blocking through execute or asynchronously through
 * enqueue with a Callback, and can be cancelled or cloned; Factory creates a Call for an e0_2.
 */
package app.http;

import java.io.IOException;

import rd.t1_2;

public interface Call extends Cloneable {
    @org.jetbrains.annotations.NotNull e0_2 request();

    @org.jetbrains.annotations.NotNull t1_2 timeout();

    void enqueue(@org.jetbrains.annotations.NotNull Callback responseCallback);

    @org.jetbrains.annotations.NotNull g0_2 execute() throws IOException;

    void cancel();

    boolean X();

    boolean m0();

    @org.jetbrains.annotations.NotNull Call clone();

    interface Factory {
        @org.jetbrains.annotations.NotNull Call newCall(@org.jetbrains.annotations.NotNull e0_2 request);
    }
}
