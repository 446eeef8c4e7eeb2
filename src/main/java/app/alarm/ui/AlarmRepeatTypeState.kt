/*
 * Suspends a caller until a repeat rule is emitted on the shared flow, exposing its pending state
 * as Compose state meanwhile.
 */
package app.alarm.ui

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

class AlarmRepeatTypeState {

    val requesting = mutableStateOf(false)

    val repeatType = mutableStateOf<RepeatRule>(RepeatRule.Once)

    val repeatChannel = MutableSharedFlow<RepeatRule>()

    suspend fun request(type: RepeatRule): RepeatRule {
        this.repeatType.value = type
        requesting.value = true
        try {
            // With no replay, only a rule emitted after this collector subscribes resumes the
            // call.
            return repeatChannel.first()
        } finally {
            requesting.value = false
        }
    }

}
