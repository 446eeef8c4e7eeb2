/*
 * getValue and setValue extensions for the current thread's ThreadLocal value, typed nullable.
 */
package concurrent

import java.lang.ThreadLocal

fun <T : Any?> ThreadLocal<T>.getValue(): T? {
    return this.get()
}

fun <T : Any?> ThreadLocal<T>.setValue(
    value: T?,
) {
    this.set(value)
}
