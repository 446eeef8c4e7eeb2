/*
 * Launches a coroutine that calls dismissAgreement, then clears isFirstOpen and sets needUpdate,
 * so both writes happen only after that suspend call returns.
 */
package app.mainpage

import androidx.compose.runtime.MutableState
import com.prileza.check.list.page.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun mainContentDismissEffect(
    scope: CoroutineScope,
    mainViewModel: MainViewModel,
    isFirstOpen: MutableState<Boolean>,
    needUpdate: MutableState<Boolean>,
) {
    scope.launch {
        mainViewModel.dismissAgreement()
        isFirstOpen.value = false
        needUpdate.value = true
    }
}
