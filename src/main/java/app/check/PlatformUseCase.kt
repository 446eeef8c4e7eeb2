package app.check

import app.alarm.SimpleService
import app.alarm.UserRepository
import app.util.generateUniqueName
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * App-wide platform state: the device id sent with every request, whether the app is in the
 * foreground, developer mode and the request base URL set on the developer page.
 */
class PlatformUseCase(
    private val simpleService: SimpleService,
    private val userRepository: UserRepository,
) {
    private val foreground = MutableStateFlow(false)

    val devModeFlow: Flow<Boolean> = simpleService.devMode.flow

    val agreementAccepted: Flow<Boolean> = simpleService.agreementAccepted.flow

    // An empty URL means none was set.
    val requestBaseUrlFlow: Flow<String?> = simpleService.requestBaseUrl.flow.map { it.ifEmpty { null } }

    /**
     * Reads the stored device values and gives the device an id on its first start.
     */
    suspend fun initialize() {
        val deviceId = simpleService.deviceId.load()
        if (deviceId.isEmpty()) simpleService.deviceId.update(generateUniqueName())
        simpleService.requestBaseUrl.load()
        simpleService.devMode.load()
    }

    fun foregroundState(): MutableStateFlow<Boolean> = foreground

    /** Bumped when the notification permission may have changed, so what shows it checks again. */
    val notifyPermissionFlow = MutableStateFlow(0L)

    /**
     * Emits once the device has an id, that is after initialize.
     */
    fun getDeviceIdFlow(): Flow<String> = simpleService.deviceId.flow.filter { it.isNotEmpty() }

    fun setDevMode(enabled: Boolean) = simpleService.devMode.update(enabled)

    suspend fun setRequestBaseUrl(url: String) {
        simpleService.requestBaseUrl.update(url)
    }
}
