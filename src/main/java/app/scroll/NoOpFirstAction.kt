/*
 * A stateless singleton zero-argument function; calling it does nothing and returns Unit.
 */
package app.scroll

internal object NoOpFirstAction : () -> Unit {
    override fun invoke() = Unit
}
