/*
 * Final CodecException subtype, so handlers for CodecException also catch it.
 */
package codec.error

public class InvalidCodecException(message: String? = null) : CodecException(message)
