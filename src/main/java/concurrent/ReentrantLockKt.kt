/*
 * Adds a no-argument checkLock extension function to ReentrantLock returning Unit.
 */
package concurrent

import java.util.concurrent.locks.ReentrantLock

fun ReentrantLock.checkLock() {
}
