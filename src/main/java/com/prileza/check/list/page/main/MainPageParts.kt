package com.prileza.check.list.page.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import app.list.base.CommonConfirmDialogState
import app.list.base.installBackHandler
import app.mainpage.LocalMainActions
import com.prileza.check.list.R
import app.theme.AppTheme
import com.prileza.check.list.page.main.check.CheckViewModel
import com.prileza.check.list.page.main.focus.FocusViewModel
import com.prileza.check.list.page.main.note.NoteViewModel
import com.prileza.check.list.page.main.task.TaskViewModel
import androidx.compose.ui.res.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * The main page's header: the app's name, then search, add and the menu.
 */
@Composable
fun MainHeader(onMenu: () -> Unit, onAdd: () -> Unit, onSearch: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = AppTheme.dimens.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.app_name),
            modifier = Modifier.weight(1f),
            fontSize = AppTheme.fontSizes.large,
        )
        IconButton(onClick = onSearch) { Icon(Icons.Default.Search, contentDescription = "搜索") }
        IconButton(onClick = onAdd) { Icon(Icons.Default.Add, contentDescription = "新建") }
        IconButton(onClick = onMenu) { Icon(Icons.Default.Menu, contentDescription = "菜单") }
    }
}

/** The header's menu, below the header's bottom edge [offsetY] (px). */
@Composable
fun MainMenuPopup(visible: Boolean, offsetY: Float, onMore: () -> Unit, onSetting: () -> Unit, onDismiss: () -> Unit) {
    MainDropDown(visible, offsetY, onDismiss, listOf("更多" to onMore, "设置" to onSetting))
}

/** The pages the main page opens; [onSelect] gets the chosen page's action. */
@Composable
fun MainMoreMenuPopup(visible: Boolean, offsetY: Float, onSelect: (() -> Unit) -> Unit, onDismiss: () -> Unit) {
    val actions = LocalMainActions.current
    val items = listOf(
        "扫一扫" to actions.onScan,
        "提醒" to actions.onCheckAlarm,
        "历史记录" to actions.onCheckHistory,
        "清单文件夹" to actions.onCheckFolder,
        "待办文件夹" to actions.onTaskFolder,
        "笔记文件夹" to actions.onNoteFolder,
        "专注记录" to actions.onFocusHistory,
        "专注统计" to actions.onFocusSummary,
        "主题" to actions.onTheme,
    )
    MainDropDown(visible, offsetY, onDismiss, items.map { (label, action) -> label to { onSelect(action) } })
}

@Composable
private fun MainDropDown(visible: Boolean, offsetY: Float, onDismiss: () -> Unit, items: List<Pair<String, () -> Unit>>) {
    val top = with(LocalDensity.current) { offsetY.toDp() }
    Box(modifier = Modifier.fillMaxWidth().padding(top = top), contentAlignment = Alignment.TopEnd) {
        DropdownMenu(expanded = visible, onDismissRequest = onDismiss) {
            items.forEach { (label, action) ->
                DropdownMenuItem(text = { Text(label) }, onClick = {
                    onDismiss()
                    action()
                })
            }
        }
    }
}

/**
 * A spinner while the start-up import runs, unless the import is asking its question.
 */
@Composable
fun MainRequestStateUI(requestState: MutableState<Boolean>, dialogState: CommonConfirmDialogState) {
    if (requestState.value && !dialogState.visible.value) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
        }
    }
}

/**
 * The selected tab's list is reloaded each time the tab is chosen.
 */
@Composable
fun MainBodyEffects() {
    val mainViewModel = koinViewModel<MainViewModel>()
    val checkViewModel = koinViewModel<CheckViewModel>()
    val taskViewModel = koinViewModel<TaskViewModel>()
    val noteViewModel = koinViewModel<NoteViewModel>()
    val focusViewModel = koinViewModel<FocusViewModel>()
    val selectedTab = mainViewModel.selectedTab.value
    LaunchedEffect(selectedTab) {
        when (selectedTab) {
            MainTabItem.Check.name -> checkViewModel.refresh()
            MainTabItem.Task.name -> taskViewModel.refresh()
            MainTabItem.Note.name -> noteViewModel.refresh()
            MainTabItem.Clock.name -> focusViewModel.refresh()
        }
    }
}

/**
 * Back closes the detail page a tab shows before it leaves the main page.
 */
@Composable
fun MainBodyListeners() {
    val detailStates = listOf(
        koinViewModel<CheckViewModel>().detailState,
        koinViewModel<TaskViewModel>().detailState,
        koinViewModel<NoteViewModel>().detailState,
        koinViewModel<FocusViewModel>().detailState,
    )
    val open = detailStates.firstOrNull { it.visible.value }
    installBackHandler(open != null) { open?.hidePopup() }
}
