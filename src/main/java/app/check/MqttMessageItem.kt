package app.check

import app.util.generateUniqueName

/**
 * One message received over MQTT, as listed on the developer page.
 */
data class MqttMessageItem(
    val topic: String,
    val content: String,
    val time: Long,
    val id: String = generateUniqueName(),
)
