package widget

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf

/** Whether a DropdownBox shows its menu. */
class DropdownState {
    val expanded = mutableStateOf(false)

    fun expand() {
        expanded.value = true
    }

    fun collapse() {
        expanded.value = false
    }
}

/** The anchor, with the content as a menu under it while the state is expanded. */
@Composable
fun DropdownBox(
    state: DropdownState,
    anchor: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    Box {
        anchor()
        DropdownMenu(
            expanded = state.expanded.value,
            onDismissRequest = { state.collapse() },
        ) {
            content()
        }
    }
}
