package app.util

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.alarm.FileRepo
import app.alarm.FolderRepository
import app.alarm.NoteRepoImpl
import app.alarm.SettingsStore
import app.api.AppFlavor
import app.api.appxEmailVerifyCode
import app.api.appxEmailVerifyCodeLogin
import app.api.startSessionKoin
import app.check.FileDomain
import app.check.MqttBridge
import app.check.NoteUseCase
import app.check.UserUseCase
import app.database.DataBaseProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import stubs.backend.BackendStandIn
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

/** Debian's mosquitto broker (MQTT 5) on loopback, which the backend stand-in publishes sync changes on. */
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

    @Test
    fun syncedChangeReachesFocusSummaryStore() = runBlocking {
        startSessionKoin()
        val port = startBroker()
        val server = BackendStandIn(ServerSocket(0).use { it.localPort }, mqttPort = port).start()
        System.setProperty(AppFlavor.BASE_URL_PROPERTY, server.baseUrl)
        try {
            val session = GlobalContext.get().get<UserUseCase>()
            appxEmailVerifyCode("push@example.com")
            session.saveUserInfo(appxEmailVerifyCodeLogin("push@example.com", server.lastEmailCode("push@example.com")!!))
            val userId = session.userInfo.first()!!.userId!!
            val userRepo = GlobalContext.get().get<UserRepository>()
            val store = FocusSummaryStore(userRepo, PlatformUseCase(SimpleService(), userRepo))
            MqttClient.messageListener = { topic, payload -> store.handleMessage(topic, payload) }
            MqttBridge.connect("127.0.0.1", port, userId, "secret", "check/user/$userId")

            // A note written on this install syncs to the backend, which tells the account's
            // installs through the broker that the note table changed.
            val db = DataBaseProvider.getDataBase()
            val settings = SettingsStore()
            val notes = NoteUseCase(NoteRepoImpl(db), FolderRepository(db), userRepo, settings, FileDomain(userRepo, FileRepo(db), settings))
            val deadline = System.currentTimeMillis() + 10_000
            while (store.receivedMessageList.isEmpty() && System.currentTimeMillis() < deadline) {
                notes.createNote("Pushed", folderId = null)
                notes.refreshNoteStore()
                Thread.sleep(300)
                ShadowLooper.idleMainLooper()
            }
            db.close()

            assertEquals("check/user/$userId", store.receivedMessageList.first().topic)
            assertEquals("note", store.receivedMessageList.first().content)
        } finally {
            server.stop()
            System.clearProperty(AppFlavor.BASE_URL_PROPERTY)
        }
    }
}
