package com.prileza.check.list.page.general.color

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prileza.check.list.page.main.mainFabButton

/**
 * A 48dp round add button in the theme's primary colour.
 */
@Composable
fun SmallFab(
  modifier: Modifier = Modifier,
  onClick: () -> Unit,
) = mainFabButton(modifier, 48.dp, onClick)
