/*
 * getValue and setValue extensions that read and write an AtomicInteger.
 */
package concurrent

import java.util.concurrent.atomic.AtomicInteger

fun AtomicInteger.getValue(): Int {
    return this.get()
}

fun AtomicInteger.setValue(value: Int) {
    this.set(value)
}
