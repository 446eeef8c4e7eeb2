package app.list.base

/**
 * The platform's name as the app's web pages know it, such as "android".
 */
val Platform.appTag: String get() = name.lowercase()
