/*
 * Runs a block while holding the receiver's monitor, returning its result.
 */
package concurrent

inline fun <R : Any?> Any.synchronizedOn(block: () -> R): R {
    return synchronized(this) { block() }
}
