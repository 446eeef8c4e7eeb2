package com.prileza.check.list.page.general.color

import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.resources.Res
import app.resources.appLabel
import org.jetbrains.compose.resources.painterResource

/**
 * The app's name label, size high, in the theme's primary colour, as the preview's header shows it.
 */
@Composable
fun MainLogo(size: Dp) {
  Icon(
    painter = painterResource(Res.drawable.appLabel),
    contentDescription = null,
    modifier = Modifier.height(size),
    tint = MaterialTheme.colorScheme.primary,
  )
}
