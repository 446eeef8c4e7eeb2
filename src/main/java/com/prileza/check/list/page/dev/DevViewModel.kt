/*
 * Serves a developer page by passing calls straight through to three use cases. It returns the
 * JSON export and the MQTT running state and received messages from syncUseCase. It also exposes
 * the request base URL flow and a setter for it.
 */
package com.prileza.check.list.page.dev

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import app.check.ExportUseCase
import app.check.MqttMessageItem
import app.check.PlatformUseCase
import app.check.FocusSummaryStore as SyncUseCase
import kotlinx.coroutines.flow.Flow

class DevViewModel(
    private val exportUseCase: ExportUseCase,
    private val syncUseCase: SyncUseCase,
    private val platformUseCase: PlatformUseCase,
) : ViewModel() {
    suspend fun exportJson(): String = exportUseCase.exportJson()

    fun isMqttRunning() = syncUseCase.isMqttRunning()

    val receivedMessageList: SnapshotStateList<MqttMessageItem> = syncUseCase.receivedMessageList

    val requestBaseUrlFlow: Flow<String?> = platformUseCase.requestBaseUrlFlow

    /**
     * Suspends until the platform use case has handled the new URL.
     */
    suspend fun setRequestBaseUrlFlow(url: String) {
        platformUseCase.setRequestBaseUrl(url)
    }
}
