package com.prileza.check.list.base

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * A full-width button with the given colours, drawn by MainConfirmButton.
 */
@Composable
fun BaseButton(
    text: String,
    enabled: Boolean = true,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = MaterialTheme.colorScheme.surface,
    onClick: () -> Unit,
) = MainConfirmButton(
    text = text,
    enabled = enabled,
    textColor = contentColor,
    background = containerColor,
    onConfirm = onClick,
)
