/*
 * Converts each LogSeverity case one to one into the same-named u_2 constant.
 */
package webview.util

import i.u_2

internal fun LogSeverity.toLogSeverity(): u_2 =
    when (this) {
        LogSeverity.Verbose -> u_2.Verbose
        LogSeverity.Debug -> u_2.Debug
        LogSeverity.Info -> u_2.Info
        LogSeverity.Warn -> u_2.Warn
        LogSeverity.Error -> u_2.Error
        LogSeverity.Assert -> u_2.Assert
    }
