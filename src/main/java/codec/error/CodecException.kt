/*
 * Open base exception for codec errors; its message may be null.
 */
package codec.error

public open class CodecException(message: String? = null) : Exception(message)
