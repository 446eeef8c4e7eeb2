/*
 * Runs a mosquitto broker for tests. The OS picks a free port, a temporary config makes the broker
 * listen on that loopback port with anonymous clients allowed, and the process starts as soon as
 * the object is built. init polls until the port accepts connections, and only then sets the
 * system property that tells BackendStandIn the port. stop clears the property, then ends the
 * process and deletes the config.
 */
package app.start

import stubs.backend.BackendStandIn
import java.io.File
import java.net.ServerSocket
import java.net.Socket

/** Debian's mosquitto (MQTT 5) on a free loopback port, named to the backend stand-in as this machine's broker. */
class MqttBroker {

    /**
     * Port 0 lets the OS choose. The socket closes before mosquitto binds the port.
     */
    val port = ServerSocket(0).use { it.localPort }

    private val config = File.createTempFile("mosquitto", ".conf").apply { writeText("listener $port 127.0.0.1\nallow_anonymous true\n") }

    /**
     * The broker's error output joins its standard output.
     */
    private val process = ProcessBuilder("/usr/sbin/mosquitto", "-c", config.path).redirectErrorStream(true).start()

    /**
     * Property initializers run first, so the process is already starting here.
     */
    init {
        val deadline = System.currentTimeMillis() + 10_000
        // Tries a connection every 50 ms. check throws IllegalStateException once 10 000 ms have
        // passed without one.
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            check(System.currentTimeMillis() < deadline) { "the broker did not start" }
            Thread.sleep(50)
        }
        // Set only once the broker accepts connections.
        System.setProperty(BackendStandIn.MQTT_PORT_PROPERTY, "$port")
    }

    fun stop() {
        System.clearProperty(BackendStandIn.MQTT_PORT_PROPERTY)
        process.destroy()
        // waitFor returns once the process has exited, before the config file is deleted.
        process.waitFor()
        config.delete()
    }
}
