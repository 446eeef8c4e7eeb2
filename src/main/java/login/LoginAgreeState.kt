/*
 * Bridges a suspending caller and a UI answer: requestAgree turns loading on, waits until
 * agreeResult becomes non-null, then resets both and returns that answer.
 */
package login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.takeWhile

class LoginAgreeState {
    val loading: MutableState<Boolean> = mutableStateOf(false)
    val agreeResult = MutableStateFlow<Boolean?>(null)

    suspend fun requestAgree(): Boolean{
        loading.value = true
        // Suspends until a result has been set
        agreeResult.takeWhile { it==null }.collectLatest{}
        val t = agreeResult.value!!
        // Cleared so the next request waits for a fresh answer instead of returning this one at
        // once.
        agreeResult.value=null
        loading.value=false
        return t
    }
}
