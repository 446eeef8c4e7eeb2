/*
 * Supplies the Android result of currentPlatform and turns the OS release string into a number.
 */
package webview.util

import android.os.Build

actual fun currentPlatform(): Platform {
    return Platform.Android
}

fun releaseVersion() : String{
    return Build.VERSION.RELEASE
}

fun releaseVersionNumber() : Double{
    val list = releaseVersion().split(".")
    val first = list.getOrNull(0)?.toDoubleOrNull() ?: 0.0
    // Computes major plus minor divided by 10, so "8.1" gives 8.1 and "13" gives 13.0. A minor of
    // 10 or more adds a whole unit, and any part that fails to parse counts as 0.
    return first + (list.getOrNull(1)?.toDoubleOrNull() ?: 0.0) / 10.0
}
