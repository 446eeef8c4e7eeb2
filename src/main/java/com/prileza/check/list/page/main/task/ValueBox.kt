/*
 * Holds a value tagged as Present or Missing; both cases keep it.
 */
package com.prileza.check.list.page.main.task

sealed class ValueBox<T>(val value: T) {
    class Present<T>(value: T) : ValueBox<T>(value)
    class Missing<T>(value: T) : ValueBox<T>(value)
}
