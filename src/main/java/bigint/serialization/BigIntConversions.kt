/*
 * Each converts through the signed conversion of the same width, then reinterprets those bits as
 * unsigned.
 */
package bigint.serialization

fun BigInt.toUByte(): UByte = toByte().toUByte()

fun BigInt.toUShort(): UShort = toShort().toUShort()

fun BigInt.toUInt(): UInt = toInt().toUInt()

fun BigInt.toULong(): ULong = toLong().toULong()
