/*
 * Shows a scrollable page that previews the available desktop widgets in a two-column grid and
 * offers a help link for adding them. One remembered scroll state is handed both to
 * CommonScrollPage and to the inner Column's verticalScroll, so the two work from the same scroll
 * position. Each grid cell pairs a drawable preview, painted through Coil, with its label. A text
 * link near the bottom calls onHelp when tapped, and onBack goes to the page frame.
 */
package app.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.border
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.theme.Layout

import coil3.compose.rememberAsyncImagePainter

import com.prileza.check.list.R
import com.prileza.check.list.base.CommonScrollPage
import com.prileza.check.list.base.FixedVerticalGrid

@Composable
fun WidgetPage(onHelp: () -> Unit, onBack: () -> Unit) {
    // Remembered so the scroll offset survives recomposition; the same instance must reach both
    // the page frame and the Column.
    val scrollState = rememberScrollState()
    CommonScrollPage(scrollState, "桌面小组件", onBack) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(horizontal = Layout.getPadding().large, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(Layout.getPadding().large))
            // Label to preview image of each available widget
            val iconItemList = listOf(
                "检查单卡片" to R.drawable.widget_check_list,
                "待办项卡片" to R.drawable.widget_todo,
                "专注卡片" to R.drawable.widget_focus
            )
            // itemCount comes from the list size, so each index passed to the builder can be
            // looked up in iconItemList without going out of range when entries are added or
            // removed.
            FixedVerticalGrid(
                modifier = Modifier.fillMaxWidth(),
                columns = 2,
                spacing = Layout.getPadding().small,
                itemCount = iconItemList.size
            ) { index ->
                val item = iconItemList[index]
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = Layout.getPadding().small),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Read once so that the clip and the border use the same shape, and the
                    // outline follows the clipped corners.
                    val imageShape = Layout.getRoundShape().card
                    // The preview takes 88% of the cell width, and its height is width × 16 / 18.
                    // For example, a 144dp wide image is 128dp tall. Fit keeps the whole drawable
                    // visible inside that box.
                    Image(
                        painter = rememberAsyncImagePainter(item.second),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth(0.88f)
                            .aspectRatio(18f / 16f)
                            .clip(imageShape)
                            .border(
                                width = 1.dp,
                                color = MaterialTheme.colorScheme.onBackground
                                    .copy(alpha = 0.1f),
                                shape = imageShape
                            ),
                        contentScale = ContentScale.Fit,
                    )
                    Spacer(modifier = Modifier.height(Layout.getPadding().small))
                    Text(
                        text = item.first,
                        color = MaterialTheme.colorScheme.onBackground
                            .copy(alpha = 0.8f),
                        fontSize = Layout.getFontSize().body,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            Spacer(modifier = Modifier.weight(1f))
            // Clip comes before clickable so the press ripple stays inside the rounded shape.
            // Padding comes after clickable, so the padded area is also tappable.
            Text(
                text = "如何添加桌面小组件?",
                modifier = Modifier
                    .clip(Layout.getRoundShape().medium)
                    .clickable(onClick = onHelp)
                    .padding(
                        horizontal = Layout.getPadding().small,
                        vertical = Layout.getPadding().medium
                    ),
                color = MaterialTheme.colorScheme.primary,
                fontSize = Layout.getFontSize().body
            )
            Spacer(modifier = Modifier.height(Layout.getPadding().large * 4))
            // Adds height equal to the navigation bar inset, so the help link can scroll clear of
            // the system bar.
            Spacer(modifier = Modifier.navigationBarsPadding())
        }
    }
}
