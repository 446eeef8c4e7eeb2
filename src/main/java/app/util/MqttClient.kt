package app.util

import a7.t_2
import a7.u_2
import app.list.base.logInfo
import gb.U1
import gb.X1
import v6.j_2
import x6.f_2

object MqttClient {


    /**
     * Stays null until connect, so disconnect does nothing and isConnected reports false before
     * then.
     */
    private var client: j_2? = null

    private fun onConnected(it: y6.b_2) {
        log("mqtt 连接成功..")
    }

    private fun onDisconnected(packet: y6.d?) {
        log("mqtt 断开连接..")
    }

    private fun onMessage(it: y6.i_2) {
        val topic = it.r()
        // A missing payload becomes placeholder text, so the listener always receives a string.
        val payload =
            it.n()?.toByteArray()?.U1() ?: "收到mqtt消息但是没法解析～"

        log("接收到MQTT消息 =========>");
        log("topic ~ $topic")
        log("payload ~ $payload");

        messageListener(topic, payload)
    }

    /**
     * The default listener ignores messages, so anything received before one is assigned is only
     * logged.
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
            w6.c_2.MQTT5,
            host,
            port,
            null,
            username = username,
            password = password.X1().toUByteArray(),
            onConnect = ::onConnected,
            onDisconnect = ::onDisconnected,
            onMessage = ::onMessage
        )




        log("预计监听：$topic")

        // At-most-once delivery means a message lost in transit is never redelivered.
        val subscription = w6.d(topic, u_2(f_2.AT_MOST_ONCE))
        client?.M(u9.k(subscription))
        client?.E()
    }

    fun disconnect(){
        log("mqtt 即将断开连接")
        client?.k(t_2.SUCCESS)
    }


    fun isConnected():Boolean{
        return client?.A() ?: false
    }

    private fun log(msg: String) {
        logInfo(msg, MqttClient::class.simpleName ?: "")
    }

}
