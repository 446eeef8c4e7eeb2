/*
 * Holds two fixed LazyColumn item lambdas for the focus summary list, kept in an object so every
 * caller passes the same instances.
 */
package app.focus.sheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.theme.Layout

import com.prileza.check.list.base.ListEmptyView

object FocusSummarySingletons {
    /**
     * Empty-state item that centers ListEmptyView horizontally and places it 80 dp below the top
     * of the item.
     */
    val headerItemLambda: @Composable LazyItemScope.() -> Unit =
        {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 80.dp),
                contentAlignment = Alignment.Center,
            ) {
                ListEmptyView()
            }
        }

    /**
     * Trailing item that leaves room at the end of the list so the last row can scroll clear of
     * the system navigation bar.
     */
    val spacerItemLambda: @Composable LazyItemScope.() -> Unit =
        {
            Column {
                // Twice the theme's bottom padding; the next Spacer adds a height equal to the
                // navigation bar inset.
                Spacer(modifier = Modifier.height(Layout.padding.bottom * 2f))
                Spacer(modifier = Modifier.navigationBarsPadding())
            }
        }
}
