package com.prileza.check.list.page.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.prileza.check.list.base.MainConfirmButton
import app.task.sheet.ItemButton
import app.theme.AppTheme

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

/** A chip of the detail page's bottom handle: the task sheet's item button at the handle's sizes. */
@Composable
internal fun HandleButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) =
    Box(modifier) {
        ItemButton(AppTheme.spacing.medium, AppTheme.spacing.tiny, AppTheme.fontSize.small, text, onClick = onClick)
    }
