/*
 * getValue and setValue extensions that read and write an AtomicLong.
 */
package concurrent

import java.util.concurrent.atomic.AtomicLong

fun AtomicLong.getValue(): Long {
    return this.get()
}

fun AtomicLong.setValue(value: Long) {
    this.set(value)
}
