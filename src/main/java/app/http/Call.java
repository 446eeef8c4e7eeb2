package app.http;

import java.io.IOException;

import rd.t1_2;

public interface Call extends Cloneable {
    @ud.l_2 e0_2 request();

    @ud.l_2 t1_2 timeout();

    void enqueue(@ud.l_2 Callback responseCallback);

    @ud.l_2 g0_2 execute() throws IOException;

    void cancel();

    boolean X();

    boolean m0();

    /**
     * Returns Call rather than Object, narrowing Object.clone so that callers need no cast.
     */
    @ud.l_2 Call clone();

    interface Factory {
        @ud.l_2 Call newCall(@ud.l_2 e0_2 request);
    }
}
