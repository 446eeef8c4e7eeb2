package com.prileza.check.list.page.general.color

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prileza.check.list.page.main.mainFabButton

/**
 * The round button of the list pages, in the theme's primary colour.
 */
@Composable
fun SmallFab(
  modifier: Modifier = Modifier,
  onClick: () -> Unit,
) = mainFabButton(modifier, onClick = onClick)
