/*
 * Draws one tappable row: the left label names the mode given by darkTheme and the right label is
 * fixed text. A tap anywhere on the row only sets the view model's darkModeSheetVisible flag, and
 * whatever observes that state shows the sheet.
 */
package com.prileza.check.list.page.general.color

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.theme.Layout

/**
 * Top row of the colour grid: which mode's colours are shown, and a button that opens the dark
 * mode sheet.
 */
@Composable
fun ColorConfigHeader(
  darkTheme: Boolean,
  viewModel: ColorConfigViewModel,
) {
  // clip comes before clickable so the press ripple stays inside the rounded shape, and padding
  // comes after it so the padded area is tappable too.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .clip(Layout.roundShape.medium)
      .clickable { viewModel.darkModeSheetVisible.value = true }
      .padding(Layout.padding.medium),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // weight(1f) lets the mode label take the spare width, which pushes the second label to the
    // row's end.
    Text(
      text = if (darkTheme) "深色模式配色" else "浅色模式配色",
      modifier = Modifier.weight(1f),
      color = MaterialTheme.colorScheme.onBackground,
    )
    Text(
      text = "深色模式设置",
      color = MaterialTheme.colorScheme.primary,
      fontSize = Layout.fontSize.small,
    )
  }
}
