/*
 * Unchecked exception whose message defaults to a fixed rotation-angle text.
 */
package render.sampling

public class IllegalRotationException(msg: String = "Illegal rotation angle.") : RuntimeException(msg)
