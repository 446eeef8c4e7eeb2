package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The width of a side panel of the wide layout (the folder panel, the list is 1.2 of it). */
@Composable
fun panelWidth(): Dp = 280.dp
