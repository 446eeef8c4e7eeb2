/*
 * Turns raw bytes into MQTT packets and keeps the bytes of an unfinished packet in a buffer
 * between calls. decodeAll adds each chunk to the buffer and calls readPacket until the input runs
 * out. readPacket parses the fixed header, checks the size limit, reads the body and passes it to
 * decodeAuto. decodeAuto chooses the MQTT 3.1.1 or MQTT 5 deserializers by version; while version
 * is null, it detects the version from the first packet and keeps the result for later packets.
 */
package mqtt.packets

import mqtt3.Mqtt3ConnAck
import mqtt3.Mqtt3Connect
import mqtt3.Mqtt3Disconnect
import mqtt3.Mqtt3PingReq
import mqtt3.Mqtt3PingResp
import mqtt3.Mqtt3PubAck
import mqtt3.Mqtt3PubComp
import mqtt3.Mqtt3PubRec
import mqtt3.Mqtt3PubRel
import mqtt3.Mqtt3Publish
import mqtt3.Mqtt3SubAck
import mqtt3.Mqtt3Subscribe
import mqtt3.Mqtt3UnsubAck
import mqtt3.Mqtt3Unsubscribe
import mqtt5.Mqtt5Auth
import mqtt5.Mqtt5ConnAck
import mqtt5.Mqtt5Connect
import mqtt5.Mqtt5Disconnect
import mqtt5.Mqtt5PingReq
import mqtt5.Mqtt5PingResp
import mqtt5.Mqtt5PubAck
import mqtt5.Mqtt5PubComp
import mqtt5.Mqtt5PubRec
import mqtt5.Mqtt5PubRel
import mqtt5.Mqtt5Publish
import mqtt5.Mqtt5SubAck
import mqtt5.Mqtt5Subscribe
import mqtt5.Mqtt5UnsubAck
import mqtt5.Mqtt5Unsubscribe
import mqtt5.ReasonCode
import packet.MqttDeserializer
import packet.MqttPacket
import packet.MqttPacketType
import packet.MqttPacketType.*
import streams.ByteStream
import streams.EndOfStreamException
import streams.decodeVariableByteInteger

class MqttPacketDecoder(
    private val maxPacketSize: Int,
    var version: MqttVersion? = null
) {
    /**
     * Shared by decodeAll and readPacket: readPacket commits after each whole packet, and
     * decodeAll rolls back on EndOfStreamException, so a partly received packet is read again from
     * its first byte on the next call.
     */
    private val buffer = ByteStream()
    
    fun decodeAll(data: ByteArray): List<MqttPacket> {
        val packets = mutableListOf<MqttPacket>()
        buffer.write(data)
        
        try {
            // Only EndOfStreamException ends the loop; a MqttProtocolException escapes decodeAll,
            // and the packets gathered so far in this call are not returned.
            while (true) {
                val packet = readPacket()
                packets.add(packet)
            }
        } catch (e: EndOfStreamException) {
            // Not enough data left for another complete packet
            buffer.rollback()
        }
        
        return packets
    }
    
    private fun deserialize(decoder: MqttDeserializer, flags: Int, body: ByteArray): MqttPacket {
        return decoder.deserialize(flags, body)
    }
    
    /**
     * Each when must cover every MqttPacketType entry, so a new entry needs a branch in both
     * tables; 3.1.1 has no AUTH and answers it with PROTOCOL_ERROR.
     */
    private fun decodeMqtt3(type: MqttPacketType, flags: Int, body: ByteArray): MqttPacket = when (type) {
        CONNECT -> deserialize(Mqtt3Connect, flags, body)
        Reserved -> throw MqttProtocolException(ReasonCode.MALFORMED_PACKET)
        CONNACK -> deserialize(Mqtt3ConnAck, flags, body)
        PUBLISH -> deserialize(Mqtt3Publish, flags, body)
        PUBACK -> deserialize(Mqtt3PubAck, flags, body)
        PUBREC -> deserialize(Mqtt3PubRec, flags, body)
        PUBREL -> deserialize(Mqtt3PubRel, flags, body)
        PUBCOMP -> deserialize(Mqtt3PubComp, flags, body)
        SUBSCRIBE -> deserialize(Mqtt3Subscribe, flags, body)
        SUBACK -> deserialize(Mqtt3SubAck, flags, body)
        UNSUBSCRIBE -> deserialize(Mqtt3Unsubscribe, flags, body)
        UNSUBACK -> deserialize(Mqtt3UnsubAck, flags, body)
        PINGREQ -> deserialize(Mqtt3PingReq, flags, body)
        PINGRESP -> deserialize(Mqtt3PingResp, flags, body)
        DISCONNECT -> deserialize(Mqtt3Disconnect, flags, body)
        AUTH -> throw MqttProtocolException(ReasonCode.PROTOCOL_ERROR)
    }
    
    private fun decodeMqtt5(type: MqttPacketType, flags: Int, body: ByteArray): MqttPacket = when (type) {
        CONNECT -> deserialize(Mqtt5Connect, flags, body)
        Reserved -> throw MqttProtocolException(ReasonCode.MALFORMED_PACKET)
        CONNACK -> deserialize(Mqtt5ConnAck, flags, body)
        PUBLISH -> deserialize(Mqtt5Publish, flags, body)
        PUBACK -> deserialize(Mqtt5PubAck, flags, body)
        PUBREC -> deserialize(Mqtt5PubRec, flags, body)
        PUBREL -> deserialize(Mqtt5PubRel, flags, body)
        PUBCOMP -> deserialize(Mqtt5PubComp, flags, body)
        SUBSCRIBE -> deserialize(Mqtt5Subscribe, flags, body)
        SUBACK -> deserialize(Mqtt5SubAck, flags, body)
        UNSUBSCRIBE -> deserialize(Mqtt5Unsubscribe, flags, body)
        UNSUBACK -> deserialize(Mqtt5UnsubAck, flags, body)
        PINGREQ -> deserialize(Mqtt5PingReq, flags, body)
        PINGRESP -> deserialize(Mqtt5PingResp, flags, body)
        DISCONNECT -> deserialize(Mqtt5Disconnect, flags, body)
        AUTH -> deserialize(Mqtt5Auth, flags, body)
    }
    
    private fun decodeAuto(type: MqttPacketType, flags: Int, body: ByteArray): MqttPacket = when (version) {
        MqttVersion.MQTT3_1_1 -> decodeMqtt3(type, flags, body)
        MqttVersion.MQTT5 -> decodeMqtt5(type, flags, body)
        else -> {
            // Version not known yet: try MQTT 5 first, fall back to MQTT 3.1.1
            try {
                version = MqttVersion.MQTT5
                decodeMqtt5(type, flags, body)
            } catch (e: MqttProtocolException) {
                version = MqttVersion.MQTT3_1_1
                decodeMqtt3(type, flags, body)
            }
        }
    }
    
    private fun readPacket(): MqttPacket {
        val header = buffer.readByte().toInt()
        // The low nibble holds the flags and the high nibble the type, so 0x32 gives flags 2 and
        // type value 3.
        val flags = (header and 0xF).toUByte()
        // toInt sign-extends, so byte 0xE0 becomes -32; shr 4 keeps the high bits set, and the 0xF
        // mask brings the type back to 14.
        val packetType = MqttPacketType.fromValue((header shr 4) and 0xF)
            ?: throw MqttProtocolException(ReasonCode.PROTOCOL_ERROR)
        
        val remainingLength = decodeVariableByteInteger(buffer)
        
        // The 2 counts the header byte and one length byte, so a maxPacketSize of 100 accepts a
        // remaining length of at most 98; the check runs before the body is read.
        if (remainingLength + 2 > maxPacketSize) {
            throw MqttProtocolException(ReasonCode.PACKET_TOO_LARGE)
        }
        
        val body = buffer.readBytes(remainingLength)
        val packet = decodeAuto(packetType, flags.toInt(), body)
        
        // Committing only after decodeAuto returns means a rollback can still rewind to this
        // packet's first byte until that point.
        buffer.commit()
        
        return packet
    }
}
