/*
 * A closed set of three platform singletons, each giving its name from toString, with boolean
 * checks for which one is in hand.
 */
package webview.util

sealed class Platform {
    data object IOS : Platform() {
        override fun toString(): String {
            return "IOS"
        }
    }

    data object Android : Platform() {
        override fun toString(): String {
            return "Android"
        }
    }

    data object Desktop : Platform() {
        override fun toString(): String {
            return "Desktop"
        }
    }

    /**
     * Because Platform is sealed, a when over it can cover all three objects without an else.
     */
    val isAndroid get() = this is Android
    val isIos get() = this is IOS
    val isDesktop get() = this is Desktop
}
