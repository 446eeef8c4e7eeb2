/*
 * Builds BigInt values on the JVM by wrapping java.math.BigInteger from bytes, strings and signed
 * or unsigned primitives, and hands the wrapped value back as bytes or a BigInteger.
 */
package bigint.serialization

import java.math.BigInteger

fun ByteArray.fromByteArray(): BigInt = BigInt(BigInteger(this))

fun BigInt.toByteArray(): ByteArray = value.toByteArray()

fun fromByte(value: Byte): BigInt = fromLong(value.toLong())

fun fromInt(value: Int): BigInt = fromLong(value.toLong())

fun fromLong(value: Long): BigInt = 
    if (value == 0L) BigInt.zero() else BigInt(BigInteger.valueOf(value))

fun String.fromString(): BigInt = BigInt(BigInteger(this))

fun fromUnsignedByte(value: Byte): BigInt {
    // Masking with 0xFF after sign extension reads the byte as unsigned, so byte -1 becomes 255
    // rather than -1.
    return fromLong(value.toLong() and 0xFF)
}

fun fromUnsignedInt(value: Int): BigInt {
    return fromLong(value.toLong() and 0xFFFFFFFFL)
}

fun fromUnsignedLong(value: Long): BigInt {
    // No mask fits a full Long, so a negative value goes through its unsigned decimal text: -1L
    // becomes 18446744073709551615.
    return if (value == 0L) BigInt.zero()
    else BigInt(BigInteger(java.lang.Long.toUnsignedString(value)))
}

fun fromShort(value: Short): BigInt = fromLong(value.toLong())

fun fromUnsignedShort(value: Short): BigInt {
    return fromLong(value.toLong() and 0xFFFFL)
}

fun String.parseOrNull(): BigInt? {
    return this.toBigIntegerOrNull()?.let { BigInt(it) }
}

fun BigInt.toJavaBigInteger(): BigInteger = value

fun BigInteger.fromJavaBigInteger(): BigInt = BigInt(this)
