/*
 * Holds one MQTT 5 client. connect builds it with the broker credentials, subscribes to a single
 * topic at QoS 0, then starts its run loop. Each received publish is logged and passed to
 * messageListener as the topic and the payload decoded as UTF-8 text.
 */
package app.util

import io.github.davidepianca98.mqtt.packets.mqttv5.ReasonCode as t_2
import io.github.davidepianca98.mqtt.packets.mqttv5.SubscriptionOptions as u_2
import app.list.base.logInfo
import io.github.davidepianca98.MQTTClient as j_2
import io.github.davidepianca98.mqtt.packets.Qos as f_2
import io.github.davidepianca98.mqtt.packets.mqtt.MQTTConnack
import io.github.davidepianca98.mqtt.packets.mqtt.MQTTDisconnect
import io.github.davidepianca98.mqtt.packets.mqtt.MQTTPublish

object MqttClient {


    /**
     * Replaced on every connect and null until the first one, so before that disconnect does
     * nothing and isConnected reports false.
     */
    private var client: j_2? = null

    private fun onConnected(it: MQTTConnack) {
        log("mqtt 连接成功..")
    }

    private fun onDisconnected(packet: MQTTDisconnect?) {
        log("mqtt 断开连接..")
    }

    private fun onMessage(it: MQTTPublish) {
        val topic = it.topicName
        val payload =
            it.payload?.toByteArray()?.decodeToString() ?: "收到mqtt消息但是没法解析～"

        log("接收到MQTT消息 =========>");
        log("topic ~ $topic")
        log("payload ~ $payload");

        messageListener(topic, payload)
    }

    /**
     * Messages that arrive before this is replaced are dropped by the default no-op.
     */
    var messageListener: (String, String) -> Unit = { _, _ -> }

    fun connect(
        host: String,
        port: Int,
        username: String,
        password: String,
        topic: String
    ) {


        client = j_2(
            io.github.davidepianca98.mqtt.MQTTVersion.MQTT5,
            host,
            port,
            null,
            userName = username,
            password = password.encodeToByteArray().toUByteArray(),
            onConnected = ::onConnected,
            onDisconnected = ::onDisconnected,
            publishReceived = ::onMessage
        )




        log("预计监听：$topic")

        // AT_MOST_ONCE is QoS 0: each message is delivered at most once and is never acknowledged.
        val subscription = io.github.davidepianca98.mqtt.Subscription(topic, u_2(f_2.AT_MOST_ONCE))
        client?.subscribe(listOf(subscription))
        client?.runSuspend()
    }

    fun disconnect(){
        log("mqtt 即将断开连接")
        // Sends a normal disconnect with reason SUCCESS. The client reference is kept, so
        // isConnected afterwards reflects whether that client is still running.
        client?.disconnect(t_2.SUCCESS)
    }


    fun isConnected():Boolean{
        return client?.isRunning() ?: false
    }

    private fun log(msg: String) {
        // Tags each log line with this object's simple class name, or with an empty tag if there
        // is none.
        logInfo(msg, MqttClient::class.simpleName ?: "")
    }

}
