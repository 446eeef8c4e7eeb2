/*
 * Gives the app a single entry point for connecting, disconnecting and checking the link to an
 * MQTT broker through MqttClient.
 */
package app.check

import app.util.MqttClient

object MqttBridge {
    fun connect(host: String, port: Int, username: String, password: String, topic: String) {
        MqttClient.connect(host, port, username, password, topic)
    }

    fun disconnect() {
        MqttClient.disconnect()
    }

    fun isConnected(): Boolean = MqttClient.isConnected()
}
