package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The width of the folder column beside a wide screen's list. */
@Composable
fun sideWidth(): Dp = 280.dp
