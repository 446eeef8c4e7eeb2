/*
 * Provides one shared composable wrapper that places a text field inside a rounded box with a
 * background and inner padding. contentLambda forwards to Content, so callers can pass the same
 * lambda instance as a decoration slot.
 */
package app.list.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.theme.Layout

object ColorPickerSingletons {
    val contentLambda: @Composable (@Composable () -> Unit) -> Unit = { innerTextFiled ->
        ColorPickerContentLambda.Content(innerTextFiled)
    }

    object ColorPickerContentLambda {
        @Composable
        fun Content(
            innerTextFiled: @Composable () -> Unit
        ) {
            // The first padding comes before clip, so it acts as an outer margin outside the
            // rounded shape. The last padding insets the field within the background.
            Box(
                modifier = Modifier
                    .padding(vertical = Layout.getPadding().verticalSpace())
                    .clip(Layout.getRoundShape().boxShape())
                    .background(MaterialTheme.colorScheme.background)
                    .padding(horizontal = Layout.getPadding().horizontalSpace(), vertical = Layout.getPadding().verticalSpace()),
                contentAlignment = Alignment.TopStart
            ) {
                innerTextFiled()
            }
        }
    }
}
