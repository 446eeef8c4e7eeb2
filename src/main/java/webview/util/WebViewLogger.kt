package webview.util

import i.h
import i.k_2
import i.s_2
import i.u_2

internal object WebViewLogger : k_2(
    h.a(listOf(s_2.a(i.d.a))),
    "ComposeWebView"
) {
    /**
     * Debug output stays off until the minimum is lowered below Info.
     */
    init {
        setMinSeverity(LogSeverity.Info)
    }

    /**
     * Log debug events if enabled.
     */
    fun logDebug(msg: () -> String) {
        // msg() is only called when the level allows Debug, so skipped calls never build the
        // string.
        a().a().compareTo(u_2.Debug).let { level ->
            if (level <= 0) {
                e(u_2.Debug, D(), null, msg())
            }
        }
    }

    /**
     * Configure the minimum severity that will be logged.
     */
    fun setMinSeverity(severity: LogSeverity) {
        b().c(severity.toLogSeverity())
    }
}
