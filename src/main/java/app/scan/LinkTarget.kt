/*
 * Closed set of link targets, each kind carrying a string id.
 */
package app.scan

sealed class LinkTarget() {

    data class CheckLink(val id: String) : LinkTarget()

    data class LoginQrCode(val id: String) : LinkTarget()
}
