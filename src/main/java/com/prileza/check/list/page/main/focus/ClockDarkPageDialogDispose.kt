/*
 * Restores the system UI when the effect is disposed: it un-hides the system UI and sets a light
 * status bar unless keepLight is true.
 */
package com.prileza.check.list.page.main.focus

import androidx.compose.runtime.DisposableEffectResult

import app.list.base.setLightStatusBar
import app.list.base.setSystemUiHidden
import app.theme.ExtraStore

internal class ClockDarkPageDialogDispose(
    private val keepLight: Boolean,
    private val extras: ExtraStore,
) : DisposableEffectResult {

    override fun dispose() {
        if (!keepLight) {
            setLightStatusBar(extras, true)
        }
        setSystemUiHidden(extras, false)
    }
}
