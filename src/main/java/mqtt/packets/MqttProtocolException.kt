/*
 * Wraps an MQTT ReasonCode, and the exception message is that code's toString text.
 */
package mqtt.packets

import mqtt5.ReasonCode

class MqttProtocolException(
    val reasonCode: ReasonCode
) : Exception(reasonCode.toString())
