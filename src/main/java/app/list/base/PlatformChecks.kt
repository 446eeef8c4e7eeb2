package app.list.base

/** The app runs on Android only, so the desktop and iOS branches never apply. */
fun isDesktop(): Boolean = false

fun isIos(): Boolean = false
