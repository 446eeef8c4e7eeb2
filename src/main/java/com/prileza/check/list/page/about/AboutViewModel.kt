package com.prileza.check.list.page.about

import androidx.lifecycle.ViewModel
import app.api.RemoteConfigContent
import app.check.PlatformUseCase
import app.check.SettingUseCase
import app.util.DataStoreState
import kotlinx.coroutines.flow.Flow

class AboutViewModel(
    private val platformUseCase: PlatformUseCase,
    private val settingUseCase: SettingUseCase,
) : ViewModel() {

    /**
     * Reads the stored remote config, so the page shows the last known versions before refresh.
     */
    suspend fun load() {
        settingUseCase.remoteConfigFlow.load()
    }

    fun devModeFlow(): Flow<Boolean> = platformUseCase.devModeFlow

    fun setDevMode(enabled: Boolean) {
        platformUseCase.setDevMode(enabled)
    }

    fun remoteConfig(): DataStoreState<RemoteConfigContent> = settingUseCase.remoteConfigFlow

    /**
     * Fetches the remote config (versions, QQ group, file host) from the server.
     */
    suspend fun refresh() {
        settingUseCase.fetchRemoteConfig()
    }
}
