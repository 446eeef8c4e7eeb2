/*
 * Serializes a BigInt as the byte array from toByteArray and rebuilds it with fromByteArray, both
 * defined beside it for the JVM.
 */
package bigint.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BigIntBytesSerializer : KSerializer<BigInt> {
    
    /**
     * The descriptor takes the byte-array descriptor's kind under the name BigInt, so formats
     * encode the value as a plain list of bytes.
     */
    override val descriptor: SerialDescriptor = SerialDescriptor("BigInt", ByteArraySerializer().descriptor)
    
    override fun serialize(encoder: Encoder, value: BigInt) {
        encoder.encodeSerializableValue(ByteArraySerializer(), value.toByteArray())
    }
    
    override fun deserialize(decoder: Decoder): BigInt {
        val bytes = decoder.decodeSerializableValue(ByteArraySerializer())
        return bytes.fromByteArray()
    }
}
