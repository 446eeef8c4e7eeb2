/*
 * Writes and reads a BigInt as hex text of its two's-complement bytes, using the experimental
 * HexFormat.
 */
package bigint.serialization

@ExperimentalStdlibApi
fun String.parseBigInt(
    format: HexFormat = HexFormat.Default
): BigInt = hexToByteArray(format).fromByteArray()

@ExperimentalStdlibApi
fun BigInt.formatBigInt(
    format: HexFormat = HexFormat.Default
): String = toByteArray().toHexString(format)
