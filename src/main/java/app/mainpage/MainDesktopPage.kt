/*
 * Builds the desktop main screen as a row: a left rail and a content box beside it. The rail shows
 * the current user's avatar, which opens settings, and one tab button per view-model tab item. The
 * content box fills the remaining width with the pager content for the selected tab. The caller
 * holds the selection: the rail compares selectedTab with each item's name and reports clicks
 * through onItemChanged, so the highlight only moves once the caller passes a new selectedTab back
 * in.
 */
package app.mainpage

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.prileza.check.list.base.AvatarRound as CurrentUserAvatarRound
import com.prileza.check.list.page.main.MainPagerContent
import com.prileza.check.list.page.main.MainTabItem
import com.prileza.check.list.page.main.MainViewModel

import org.koin.compose.viewmodel.koinViewModel

import app.theme.Layout

import org.jetbrains.compose.resources.painterResource

@Composable
fun MainDesktopPage(
    selectedTab: String,
    onItemChanged: (MainTabItem) -> Unit,
) {
    // Main-page actions read from the composition; the avatar click below forwards to its
    // onSetting.
    val mainPageAction = LocalMainActions.current
    val viewModel: MainViewModel = koinViewModel()
    // Tab items are iterated in list order, so the rail's button order follows this list.
    val listData = viewModel.tabItems

    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.tertiaryContainer),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier
                .padding(
                    horizontal = Layout.padding.small,
                    vertical = Layout.padding.small,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(
                modifier = Modifier
                    .height(Layout.padding.extraSmall),
            )

            CurrentUserAvatarRound(
                size = 32.dp,
                onClick = {
                    mainPageAction.onSetting()
                }
            )

            Spacer(
                modifier = Modifier
                    .height(Layout.padding.large),
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(Layout.padding.extraSmall),
                horizontalAlignment = Alignment.Start,
            ) {
                // A tab is highlighted only when its name equals selectedTab exactly; if no name
                // matches, no button is highlighted, while the pager still receives the same
                // string.
                listData.forEach { item ->
                    val selected = selectedTab == item.name
                    MainDesktopTabButton(
                        item = item,
                        selected = selected,
                        onClick = { onItemChanged(item) },
                    )
                }
            }
        }

        // weight(1f) gives this box all width left after the rail, whose own width comes from its
        // content.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            MainPagerContent(
                selectedTab,
                false,
            )
        }
    }
}

@Composable
fun MainDesktopTabButton(
    item: MainTabItem,
    selected: Boolean,
    onClick: () -> Unit
) {
    // A selected button takes the background color so it stands out from the tertiaryContainer
    // rail behind it; an unselected one blends into the rail.
    val targetColor = if (selected)
        MaterialTheme.colorScheme.background
    else
        MaterialTheme.colorScheme.tertiaryContainer
    // Animates between the two colors whenever selected changes, instead of switching instantly.
    val color = animateColorAsState(targetValue = targetColor)
    Column(
        modifier = Modifier
            .clip(Layout.roundShape.medium)
            .background(color.value)
            .clickable {
                onClick()
            }
            .padding(Layout.padding.medium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon image and its tint both follow selection; an unselected icon uses onBackground
        // at 0.8 alpha, and a null contentDescription leaves it without an accessibility label.
        Icon(
            modifier = Modifier
                .size(32.dp),
            painter = painterResource(if (selected) item.selectedIcon else item.icon),
            contentDescription = null,
            tint = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onBackground.copy(
                alpha = 0.8f
            )
        )
    }
}
