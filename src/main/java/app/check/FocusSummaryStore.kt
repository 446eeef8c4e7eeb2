package app.check

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.alarm.UserRepository
import app.api.appxGetMqttConfig
import app.list.base.logInfo
import app.util.CalendarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The live sync: while a user is signed in it stays connected to the broker that the backend names
 * for the account; each message received is kept for the developer page and announced on
 * syncDataFlow so open pages reload their data.
 */
class FocusSummaryStore(
    private val userRepository: UserRepository,
    private val platformUseCase: PlatformUseCase,
) : CoroutineScope by MainScope() {

    val receivedMessageList: SnapshotStateList<MqttMessageItem> = mutableStateListOf()

    private val messageFlow = MutableSharedFlow<String>(extraBufferCapacity = 16)

    // Emits the topic of every received message.
    val syncDataFlow: SharedFlow<String> = messageFlow

    fun syncFlow(): SharedFlow<String> = syncDataFlow

    init {
        // A sign-in (also the one kept from the last start) connects, a logout disconnects.
        launch(Dispatchers.IO) {
            userRepository.userInfo.map { it?.userId }.distinctUntilChanged().collect { userId ->
                if (MqttBridge.isConnected()) MqttBridge.disconnect()
                if (userId != null) startMqtt()
            }
        }
    }

    /** Reads the account's broker and topic from the backend and connects to it. */
    private suspend fun startMqtt() {
        try {
            val config = appxGetMqttConfig() ?: return
            MqttBridge.connect(config.host!!, config.port!!, config.userName!!, config.password!!, config.topic!!)
        } catch (e: Exception) {
            logInfo("mqtt 连接失败: ${e.message}", "FocusSummaryStore")
        }
    }

    fun isMqttRunning(): Boolean = MqttBridge.isConnected()

    /**
     * Called on the MQTT client's thread; the list and the flow are updated on the main scope.
     */
    fun handleMessage(topic: String, payload: String) {
        launch {
            receivedMessageList.add(0, MqttMessageItem(topic, payload, CalendarUtils.nowMillis()))
            messageFlow.emit(topic)
        }
    }
}
