/*
 * Renders one FocusTimeState as a full-width rounded card in a lazy list, showing its state and
 * time joined by a tilde.
 */
package com.prileza.check.list.page.focus

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.prileza.check.list.domain.room.po.FocusTimeState
import app.theme.Layout

class FocusTimeRecordItem(private val timeState: FocusTimeState) {

    @Composable
    fun LazyItemScope.content() {

        // Modifier order matters here. The bottom padding comes before clip and background, so it
        // becomes a gap outside the card. The last padding sits inside the surface colour as the
        // card's inner spacing.
        val itemModifier = Modifier
            .fillMaxWidth()
            .padding(bottom = Layout.padding.medium)
            .clip(RoundedCornerShape(Layout.roundShape.large))
            .background(MaterialTheme.colorScheme.surface)
            .padding(Layout.padding.medium)

        Text(
            text = "${timeState.state} ~ ${timeState.time}",
            modifier = itemModifier
        )

    }
}
