/*
 * Mutable holder for network settings: a retry count, a timeout value, and active and paused
 * flags, each with a plain getter and setter.
 */
package app.net.config;

import ib.DurationKt;
import ib.DurationUnit;

public final class NetworkConfig {
    public int retryCount;
    /**
     * Starts as DurationKt.toDuration of 3000 milliseconds; setTimeoutMillis later stores any long
     * without a check.
     */
    public long timeoutMillis = DurationKt.toDuration(3000, DurationUnit.MILLISECONDS);
    public boolean active;
    public boolean paused;

    public final int getRetryCount() {
        return retryCount;
    }

    public final long getTimeoutMillis() {
        return timeoutMillis;
    }

    public final boolean isActive() {
        return active;
    }

    public final boolean isPaused() {
        return paused;
    }

    public final void setRetryCount(int set) {
        this.retryCount = set;
    }

    public final void setTimeoutMillis(long set) {
        this.timeoutMillis = set;
    }

    public final void setActive(boolean set) {
        this.active = set;
    }

    public final void setPaused(boolean set) {
        this.paused = set;
    }

    /**
     * activate and pause only ever set their flag to true; clearing a flag needs setActive(false)
     * or setPaused(false).
     */
    public final void activate() {
        active = true;
    }

    public final void pause() {
        paused = true;
    }
}
