/*
 * Holds two composable lambdas used as lazy-list item content in note search. The first shows the
 * empty-list view in a full-width box, pushed down from the top. The second adds a vertical gap
 * whose height is twice the theme's medium padding.
 */
package app.note.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Layout
import com.prileza.check.list.base.ListEmptyView

/**
 * Note search composables
 */
object NoteSearchComposables {
  /**
   * Empty view lambda
   */
  val noteSearchBoxLambda: @Composable LazyItemScope.() -> Unit =
    {
      Box(
        modifier = Modifier.run {
          // A 220 dp top padding across the full width places the empty view well below the top of
          // its list item.
          this
            .fillMaxWidth()
            .padding(
              top = 220.dp
            )
        },
        contentAlignment = Alignment.Center
      ) {
        // The box's Center alignment centres this view horizontally within the full width.
        ListEmptyView()
      }
    }
  
  /**
   * Spacer lambda
   */
  val noteSearchSpacerLambda: @Composable LazyItemScope.() -> Unit =
    {
      Spacer(
        modifier =
          Modifier
            .height(Layout.padding.medium.times(2))
      )
    }
}
