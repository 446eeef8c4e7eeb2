/*
 * A second stateless singleton zero-argument function whose invocation only returns Unit.
 */
package app.scroll

internal object NoOpSecondAction : () -> Unit {
    override fun invoke() = Unit
}
