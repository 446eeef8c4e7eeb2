package app.mainpage

import androidx.compose.runtime.State
import com.prileza.check.list.page.main.MainViewModel

// Refreshes only once the state holds a value.
suspend fun MainModelStateGatedSuspend(
    token: State<Long?>,
    model: MainViewModel,
) {
    // Read once per call; a later non-null value triggers nothing here.
    token.value?.let { model.refreshIfReady() }
}
