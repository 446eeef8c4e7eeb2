package com.prileza.check.list.page.detail

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.prileza.check.list.base.MainConfirmButton

/**
 * A secondary button of the detail sheets: the text in color on the surface colour.
 */
@Composable
fun DetailActionButton(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    onClick: () -> Unit,
) = MainConfirmButton(
    modifier = modifier,
    text = text,
    textColor = color,
    background = MaterialTheme.colorScheme.surface,
    onConfirm = onClick,
)
