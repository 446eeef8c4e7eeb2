/*
 * Receives the outcome of an enqueued Call: onResponse gets the g0_2 result, and onFailure gets
 * the IOException.
 */
package app.http;

import java.io.IOException;

public interface Callback {
    void onResponse(@org.jetbrains.annotations.NotNull Call call, @org.jetbrains.annotations.NotNull g0_2 response) throws IOException;

    void onFailure(@org.jetbrains.annotations.NotNull Call call, @org.jetbrains.annotations.NotNull IOException e);
}
