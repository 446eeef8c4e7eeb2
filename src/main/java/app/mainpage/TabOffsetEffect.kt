/*
 * Computes a horizontal offset for the selected tab and writes it into offset. The value is the
 * negated product of the tab width and the tab's index in tabList.
 */
package app.mainpage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.list.base.log
import com.prileza.check.list.page.main.MainTabItem as CheckItem
import com.prileza.check.list.page.main.indexOfTab as pageIndexOf

private suspend fun TabOffsetEffect(
    tabSelected: String,
    tabWidth: Float,
    offset: MutableState<Dp>,
    tabList: List<CheckItem>
) {
    log("LaunchedEffect selectedTab $tabSelected")
    val tabLength = pageIndexOf(tabList, tabSelected)
    // Shift left by the selected tab's position in the row
    val target = (tabWidth * tabLength).dp
    // For example, tabWidth 120f at index 2 gives a target of 240.dp, so offset becomes -240.dp.
    offset.value = -target
}
