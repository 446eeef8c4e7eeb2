/*
 * Builds the top block of a detail list: an optional author row (avatar and nickname) stacked
 * above the model's title. If the author item is null, the row is left out and only the title
 * shows. Both items are left-aligned in a full-width column.
 */
package app.detail.share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.Layout
import com.prileza.check.list.base.AvatarRound
import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.domain.room.po.getCheckEmojiTitle

/**
 * A null item means the header shows no author.
 */
class DetailHeaderItem(
    val item: DetailItem?,
    val model: CheckDetailModel,
) {

    @Composable
    fun DetailHeader(scope: LazyItemScope) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Author row, shown only when an author is attached
            item?.let {
                Row(
                    modifier = Modifier
                        .padding(
                            bottom = Layout.padding.section(),
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The avatar is fixed at 32dp and has an empty click handler, so tapping it
                    // does nothing.
                    AvatarRound(
                        avatarUrl = it.avatar,
                        size = 32.dp,
                        onClick = {},
                    )
                    Spacer(modifier = Modifier.width(Layout.padding.gap()))
                    // A fixed placeholder name is shown when the nickname is null.
                    Text(
                        text = it.nickname ?: "无名之辈",
                        fontSize = Layout.fontSize.body(),
                    )
                }
            }
            // The title uses a fixed 20sp size rather than a Layout font size, and it passes
            // through getCheckEmojiTitle before display.
            Text(
                text = model.title.getCheckEmojiTitle(),
                modifier = Modifier.fillMaxWidth(),
                fontSize = 20.sp,
            )
        }
    }

}
