/*
 * Generic getValue and setValue extensions forwarding to AtomicReference get and set.
 */
package concurrent

import java.util.concurrent.atomic.AtomicReference

fun <T : Any?> AtomicReference<T>.getValue(): T {
    return this.get()
}

fun <T : Any?> AtomicReference<T>.setValue(
    value: T,
) {
    this.set(value)
}
