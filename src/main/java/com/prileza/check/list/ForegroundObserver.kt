/*
 * Mirrors whether the process is visible into platformUseCase's foreground state. ON_START writes
 * true, ON_STOP writes false, and every other lifecycle event is ignored.
 */
package com.prileza.check.list

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import app.check.PlatformUseCase

import app.list.base.logInfo

class ForegroundObserver (
    private val platformUseCase: PlatformUseCase
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // CheckApplication registers this observer on ProcessLifecycleOwner, so these
                // events fire for the whole app.
                platformUseCase.foregroundState().value = true
                logInfo("onStateChanged ON_START ========> APP进入前台")
            }
            Lifecycle.Event.ON_STOP -> {
                platformUseCase.foregroundState().value = false
                logInfo("onStateChanged ON_STOP ========> APP进入后台")
            }
            else -> {}
        }
    }

}
