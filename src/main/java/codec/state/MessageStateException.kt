/*
 * IllegalStateException with a required message and an optional cause, which the one-argument
 * constructor leaves null.
 */
package codec.state

public class MessageStateException(message: String, e: Throwable?) : IllegalStateException(message,
    e) {
  public constructor(message: String) : this(message, null)
}
