/*
 * A final RandomSource subclass with no members of its own, so it inherits everything unchanged.
 */
package random;

public final class DefaultRandomSource extends RandomSource {
}
