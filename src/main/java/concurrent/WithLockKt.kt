/*
 * Runs a block holding the lock, unlocking in finally even when it throws.
 */
package concurrent

import java.util.concurrent.locks.ReentrantLock

inline fun <T> ReentrantLock.withLock(block: () -> T): T {
    this.lock()
    try {
        return block()
    } finally {
        this.unlock()
    }
}
