package app.util

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.alarm.SimpleService
import app.alarm.UserRepository
import app.check.FocusSummaryStore
import app.check.PlatformUseCase
import app.config.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.ServerSocket
import java.net.Socket

/** Debian's mosquitto broker (MQTT 5) on loopback, as the backend's MQTT config points the app at it. */
@RunWith(RobolectricTestRunner::class)
class MqttClientTest {

    private lateinit var broker: Process

    @After
    fun stop() {
        MqttClient.disconnect()
        broker.destroy()
    }

    private fun startBroker(): Int {
        val port = ServerSocket(0).use { it.localPort }
        val config = File.createTempFile("mosquitto", ".conf").apply {
            writeText("listener $port 127.0.0.1\nallow_anonymous true\n")
            deleteOnExit()
        }
        broker = ProcessBuilder("/usr/sbin/mosquitto", "-c", config.path).redirectErrorStream(true).start()
        val deadline = System.currentTimeMillis() + 10_000
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            check(System.currentTimeMillis() < deadline) { "the broker did not start" }
            Thread.sleep(50)
        }
        return port
    }

    private fun publish(port: Int, topic: String, payload: String) {
        ProcessBuilder("/usr/bin/mosquitto_pub", "-h", "127.0.0.1", "-p", "$port", "-t", topic, "-m", payload)
            .start().waitFor()
    }

    @Test
    fun publishedChangeReachesFocusSummaryStore() {
        AppContext.instance.setContext(ApplicationProvider.getApplicationContext<Application>())
        val port = startBroker()
        val store = FocusSummaryStore(UserRepository(), PlatformUseCase(SimpleService(), UserRepository()))
        MqttClient.messageListener = { topic, payload -> store.handleMessage(topic, payload) }

        MqttClient.connect("127.0.0.1", port, "user", "secret", "sync/user-1")
        val deadline = System.currentTimeMillis() + 10_000
        while (store.receivedMessageList.isEmpty() && System.currentTimeMillis() < deadline) {
            publish(port, "sync/user-1", "m_task")
            Thread.sleep(200)
            ShadowLooper.idleMainLooper()
        }

        assertEquals("sync/user-1", store.receivedMessageList.first().topic)
        assertEquals("m_task", store.receivedMessageList.first().content)
    }
}
