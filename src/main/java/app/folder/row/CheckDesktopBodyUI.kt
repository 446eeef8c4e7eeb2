/*
 * Lays out the desktop check page as two rounded cards in a row: a fixed-width folder list on the
 * left and a weighted check grid with its side menu on the right. CheckDesktopBody gets its view
 * models from Koin and refreshes the check data when loading reports false and whenever the
 * lifecycle becomes active. Move, duplicate and max-count events pass up to the caller through its
 * callbacks.
 */
package app.folder.row

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.mainpage.MainPageAction
import com.prileza.check.list.base.LifecycleEvent
import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.page.folder.check.CheckFolderViewModel
import com.prileza.check.list.page.main.check.CheckGridContent
import com.prileza.check.list.page.main.check.CheckViewModel
import folder.body.FolderBody
import app.theme.Layout
import app.theme.sideWidth
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * 左侧分类列表的内边距。
 */
val desktopFolderPadding: PaddingValues
    /**
     * The getter is composable, so the value is rebuilt on each read; the sides use
     * Layout.padding.large while the bottom stays at a fixed 40.dp.
     */
    @Composable
    get() = PaddingValues(
        start = Layout.padding.large,
        top = Layout.padding.large,
        end = Layout.padding.large,
        bottom = 40.dp,
    )

/**
 * 桌面端 check 双栏布局：左侧为分类列表，右侧为当前分类下的列表。
 */
@Composable
fun CheckDesktopBody(
    pageAction: MainPageAction,
    onMove: (List<CheckDetailModel>) -> Unit,
    onDuplicate: (CheckDetailModel) -> Unit,
    onMaxCount: () -> Unit,
) {
    // The lifecycle callback launches refresh in this scope, which is cancelled when
    // CheckDesktopBody leaves composition.
    val scope = rememberCoroutineScope()
    val viewModel = koinViewModel<CheckViewModel>()
    val folderViewModel = koinViewModel<CheckFolderViewModel>()
    // The same selection state is handed to CheckGridContent, so the grid reads and changes the
    // view model's selection.
    val selectableState = viewModel.selectableState()

    // 加载状态变为 false 时刷新数据
    val collectIsDataLoading = viewModel
        .loadingFlow()
        .collectAsState(false)

    // The effect restarts each time the loading value flips; collectAsState starts at false, so
    // the first composition refreshes at once.
    LaunchedEffect(collectIsDataLoading.value) {
        if (!collectIsDataLoading.value)
            viewModel.refresh()
    }

    // A refresh from becoming active can overlap one started by the loading effect above.
    LifecycleEvent { isActive ->
        if (isActive)
            scope.launch { viewModel.refresh() }
    }

    // Clip, background and border share one shape and colour, so the 1.dp border matches the card
    // fill.
    val roundShape = Layout.roundShape.card
    val cardColor = MaterialTheme.colorScheme.background
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(Layout.padding.large),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // 左侧：分类列表
        Box(
            modifier = Modifier
                .width(sideWidth())
                .fillMaxHeight()
                .clip(roundShape)
                .background(cardColor)
                .border(1.dp, cardColor, roundShape)
        ) {
            // onBack does nothing, since the folder list stays on screen in this two-pane layout.
            FolderBody(
                title = "检查单文件夹",
                viewModel = folderViewModel,
                onBack = { },
            )
        }
        // The gap between the cards equals the outer padding.
        Spacer(Modifier.width(Layout.padding.large))
        // 右侧：当前分类下的列表及侧边菜单
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .clip(roundShape)
                .background(cardColor)
                .border(1.dp, cardColor, roundShape)
        ) {
            // Arguments are positional, so their order must match CheckGridContent's parameters.
            CheckGridContent(
                pageAction,
                selectableState,
                onMaxCount,
                pageAction.onCheckDetail,
                pageAction.onCheckEdit,
                { models -> onMove(models) },
                { model -> onDuplicate(model) },
            )
            // Drawn after the grid in the same Box, so it sits on top of it.
            CheckSideFlatMenu(pageAction, onMaxCount)
        }
    }
}
