/*
 * Fixed network limits: a five-minute timeout in milliseconds and five retries.
 */
package app.focus.sheet2;

public final class NetworkConfig {
    public static final int TIMEOUT_MILLIS = 300_000;
    public static final int MAX_RETRIES = 5;
}
