package common

import androidx.compose.runtime.Composable
import app.theme.LocalWindowSizeState

/** True on a desktop-size window, where pages use their wide layout. */
@Composable
fun isWideScreen(): Boolean = LocalWindowSizeState.current.isAtLeastDesktop
