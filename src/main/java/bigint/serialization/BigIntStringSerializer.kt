/*
 * Serializes a BigInt as a string primitive holding its toString text, and parses it back through
 * fromString.
 */
package bigint.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BigIntStringSerializer : KSerializer<BigInt> {
    
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("BigInt", PrimitiveKind.STRING)
    
    override fun serialize(encoder: Encoder, value: BigInt) {
        encoder.encodeString(value.toString())
    }
    
    override fun deserialize(decoder: Decoder): BigInt {
        val string = decoder.decodeString()
        // fromString passes the text to BigInteger's decimal constructor, which throws
        // NumberFormatException for anything that is not an optionally signed decimal integer.
        return string.fromString()
    }
}
