/*
 * Holds Compose-observable state for a loading indicator. startLoading shows it with a label and
 * LOADING status, while onError and onSuccess set their text and status, suspend, then clear
 * loading. status is not reset when loading goes false, so ERROR or SUCCESS stays until the next
 * startLoading.
 */
package app.list.base

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.delay

class CommonLoadingState {
    private val defaultDelayMillis = 1000L
    val loadingText: MutableState<String> = mutableStateOf("🚑 加载中...")
    val errorText: MutableState<String> = mutableStateOf("🍻 加载失败～")
    val successText: MutableState<String> = mutableStateOf("🍹 加载成功！")
    val loading: MutableState<Boolean> = mutableStateOf(false)
    val status: MutableState<LoadingStatus> = mutableStateOf(LoadingStatus.LOADING)

    suspend fun onError(
        text: String = "😢 加载失败～",
        timeoutMillis: Long = defaultDelayMillis,
    ) {
        errorText.value = text
        status.value = LoadingStatus.ERROR
        // The result text stays shown for timeoutMillis, 1000 ms by default; if the calling
        // coroutine is cancelled during this delay, loading stays true.
        delay(timeoutMillis)
        loading.value = false
    }

    suspend fun onSuccess(
        text: String = "🥳 加载成功！",
        timeoutMillis: Long = defaultDelayMillis,
    ) {
        successText.value = text
        status.value = LoadingStatus.SUCCESS
        delay(timeoutMillis)
        loading.value = false
    }

    fun startLoading(
        label: String = "🛵 加载中...",
    ) {
        loadingText.value = label
        loading.value = true
        status.value = LoadingStatus.LOADING
    }

    fun hideLoading(

    ) {
        loading.value = false
    }
}
