/*
 * Clears a shared boolean state flag, but only when this effect is enabled and the flag is set.
 */
package com.prileza.check.list.page.main.note

import androidx.compose.runtime.MutableState

internal class ResetFlagEffect(
    private val enabled: Boolean,
    private val flag: MutableState<Boolean>,
) {
    operator fun invoke() {
        if (enabled && flag.value) {
            flag.value = false
        }
    }
}
