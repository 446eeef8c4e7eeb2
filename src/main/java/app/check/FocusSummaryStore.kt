package app.check

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.alarm.UserRepository
import app.util.CalendarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Receives the MQTT pushes: each message is kept for the developer page and announced on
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
