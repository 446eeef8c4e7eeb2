/*
 * Builds the recycle-bin screen: a title bar, a pager holding one list page per enabled tab, and a
 * bottom tab row to switch between them. Each list's SelectableListState is created here and
 * passed down to its page. While any list is in selection mode, the title bar and tab row are
 * hidden. The selected tab lives in RecycleViewModel: the tab row writes it, and a LaunchedEffect
 * scrolls the pager to match. Detail callbacks pass straight through to the matching pages.
 */
package recycle.page

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import org.koin.compose.viewmodel.koinViewModel

import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.base.OnePixelLineWrap
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.FocusRecordEntity
import com.prileza.check.list.domain.room.po.NoteEntity
import com.prileza.check.list.page.recycle.RecycleViewModel
import com.prileza.check.list.page.recycle.check.RecycleCheckViewModel
import com.prileza.check.list.page.recycle.focus.RecycleFocusPage
import com.prileza.check.list.page.recycle.focus.RecycleFocusViewModel
import com.prileza.check.list.page.recycle.note.RecycleNoteViewModel
import com.prileza.check.list.page.recycle.task.MelriMexViewModel

import app.list.base.SelectableListState
import com.prileza.check.list.page.main.MainTab
import com.prileza.check.list.page.main.MainTabItem as CheckItem

import recycle.check.page.RecycleCheckPage
import page.recyclenote.RecycleNotePage
import melrimex.MelriMexPage

@Composable
fun RecyclePage(
    onCheckDetail: (CheckEntity) -> Unit,
    onNoteDetail: (NoteEntity) -> Unit,
    onFocusRecordDetail: (FocusRecordEntity) -> Unit,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each screen-level view model comes from Koin, so its items and the page selection come
        // from there rather than from this composable's arguments.
        val page = koinViewModel<RecycleViewModel>()
        val taskVM = koinViewModel<MelriMexViewModel>()
        val checkVM = koinViewModel<RecycleCheckViewModel>()
        val focusVM = koinViewModel<RecycleFocusViewModel>()
        val noteVM = koinViewModel<RecycleNoteViewModel>()

        // remember keeps one state object per list across recompositions, so selections are not
        // reset. Each is given a bound reference to its view model's items rather than a copied
        // list.
        val taskState = remember { SelectableListState(taskVM::items) }
        val checkState = remember { SelectableListState(checkVM::items) }
        val focusState = remember { SelectableListState(focusVM::items) }
        val noteState = remember { SelectableListState(noteVM::items) }

        // The order of this list fixes the pager indices, so index i in the pager always shows
        // pages[i].
        val pages = page.getPageEnableList()
        val selectedPage = page.selectedPage
        val showTabLabel = page.showTabLabel

        // The navigation bar and the tab row are hidden while any list is in selection mode
        val anySelectionActive = taskState.selectionActive.value || checkState.selectionActive.value ||
                focusState.selectionActive.value || noteState.selectionActive.value

        // animateContentSize animates the height change when the title bar is removed or restored.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
        ) {
            if (!anySelectionActive) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surface)
                        .statusBarsPadding(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    NormalNav("回收站", onBack = onBack)
                    OnePixelLine()
                }
            }
        }

        val pagerState = rememberPagerState(
            initialPage = pages.indexOf(selectedPage.value),
            pageCount = { pages.size },
        )
        // Keyed on the selected tab, this effect restarts on every tab change. The check against
        // currentPage skips an animation when the pager already shows that page, as on first
        // composition.
        LaunchedEffect(selectedPage.value) {
            val target = pages.indexOf(selectedPage.value)
            if (target != pagerState.currentPage) pagerState.animateScrollToPage(target)
        }

        // weight(1f) gives the pager all height left between the title bar and the tab row.
        // clipToBounds stops sliding pages from drawing over them.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clipToBounds(),
            contentAlignment = Alignment.TopStart,
        ) {
            // User swiping is off, so the pager only moves through selectedPage and cannot drift
            // out of sync with the tab row. beyondViewportPageCount = 3 keeps up to three pages on
            // each side composed; with four tabs, every page stays alive while another is shown.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                beyondViewportPageCount = 3,
                userScrollEnabled = false,
            ) { index ->
                when (pages[index]) {
                    CheckItem.Task -> MelriMexPage(taskState)
                    CheckItem.Check -> RecycleCheckPage(checkState, onCheckDetail)
                    CheckItem.Clock -> RecycleFocusPage(focusState, onFocusRecordDetail)
                    CheckItem.Note -> RecycleNotePage(noteState, onNoteDetail)
                }
            }
        }

        // With only one enabled page there is nothing to switch to, so the tab row is left out
        // entirely.
        if (pages.size > 1) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                if (!anySelectionActive) {
                    OnePixelLineWrap(false) {
                        MainTab(
                            items = pages,
                            isSelected = showTabLabel.current,
                            selectedTab = selectedPage.value.name,
                            onItemChanged = { selectedPage.value = it },
                            onItemSetting = { },
                        )
                    }
                }
            }
        }
    }
}
