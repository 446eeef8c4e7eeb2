/*
 * Builds a settings screen where the user drags the main tabs into a new order, sees which tab is
 * the default and which are hidden, and toggles the floating button. The view model from Koin
 * holds the full tab list, the visible tabs, the default tab name and the button flag. When the
 * screen opens, it loads the saved order and copies all tabs into a local list that the
 * reorderable LazyColumn shows. Each drag edits that local list in place, and the new order is
 * written back to the view model only when the drag ends. A preview navigation bar at the bottom
 * follows the visible tabs and keeps the default tab pointing at a tab that exists.
 */
package com.prileza.check.list.page.general

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DragIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.base.OnePixelLine

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import com.prileza.check.list.page.main.MainTab as MainNavigationBar
import com.prileza.check.list.page.main.MainTabItem as MainTab

import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.detectReorder
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable

import org.koin.compose.viewmodel.koinViewModel

import app.theme.AppTheme

/**
 * Replaces the contents of the given list with model.allTabs. It clears and refills the same
 * SnapshotStateList rather than swapping in a new list, so composables that read it recompose and
 * item keys stay tied to the same list.
 */
fun loadTabList(model: TabConfigViewModel, list: SnapshotStateList<MainTab>) {
    val tabs = model.allTabs
    list.clear()
    list.addAll(tabs)
}

@Composable
fun TabConfigPage(
    onBack: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val model: TabConfigViewModel = koinViewModel()
    // defaultTab is a state holder with value and update. The same holder backs both the default
    // marker on the cards and the preview bar's selection.
    val selectedName = model.defaultTab
    val showFab = model.showFab
    val tabList = model.visibleTabs
    // 本地可拖拽的列表
    val localList = remember { mutableStateListOf<MainTab>() }

    // Keyed on Unit, so loading happens once when the page enters composition. It does not repeat
    // on recomposition.
    DisposableEffect(Unit) {
        // runBlocking holds the effect until the saved order is loaded. This way the loadTabList
        // call on the next line copies tabs in their stored order and not a stale one.
        runBlocking { model.loadTabOrder() }
        loadTabList(model, localList)
        // On leaving the page, the local list is refilled once more from model.allTabs.
        onDispose {
            loadTabList(model, localList)
        }
    }

    // The list state drives the LazyColumn scroll, the drag gesture and the header tint together.
    val state = rememberReorderableLazyListState(
        onMove = { from, to ->
            // 列表首项为头部占位，索引需减一
            localList.add(to.index - 1, localList.removeAt(from.index - 1))
        },
        canDragOver = { draggedOver, _ -> draggedOver.key is MainTab },
        onDragEnd = { _, _ ->
            model.tabOrder.update(localList.toList())
        },
    )
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The list counts as scrolled once any item is scrolled past, fully or partly, so the
        // divider and tinted header show.
        val isScrolled = state.listState.firstVisibleItemIndex != 0 ||
            state.listState.firstVisibleItemScrollOffset != 0
        // The header color is animated from isScrolled. It fades to the surface color once content
        // passes under the header and returns to the background color at the top.
        val scrollBarColor by animateColorAsState(
            if (isScrolled) MaterialTheme.colorScheme.surface else MaterialTheme.colorScheme.background
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(scrollBarColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.statusBarsPadding())
            NormalNav(
                title = "导航栏设置",
                onBack = onBack
            )
            // The divider is drawn only while scrolled, so it sits in the header Column and
            // animates with it.
            if (isScrolled)
                OnePixelLine()
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = AppTheme.dimens.horizontalPadding)
                .reorderable(state),
            state = state.listState,
        ) {
            // This spacer is LazyColumn index 0. Because of it, onMove subtracts one from each
            // index: dragging the first tab (index 1) onto the second (index 2) moves localList[0]
            // to position 1.
            item {
                Spacer(modifier = Modifier.height(8.dp))
            }
            // Each tab item uses the MainTab object itself as its key. canDragOver checks for that
            // key type, so neither the spacer nor the switch row can be a drop target.
            localList.forEach { tabItem ->
                item(key = tabItem) {
                    // ReorderableItem with the same key lets the library find and lift this card
                    // while it is dragged.
                    ReorderableItem(state, key = tabItem) {
                        ElevatedCard(
                            modifier = Modifier
                                .padding(vertical = 8.dp)
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Row(
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(AppTheme.dimens.horizontalPadding),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Column(
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        Row(
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Text(
                                                text = tabItem.name,
                                                style = MaterialTheme.typography.labelLarge,
                                                color = MaterialTheme.colorScheme.primary,
                                                textAlign = TextAlign.Start,
                                            )
                                            // The default marker is shown only for the tab whose
                                            // name equals the current default tab name.
                                            if (tabItem.name == model.defaultTab.value) {
                                                Text(
                                                    modifier = Modifier.padding(start = 6.dp),
                                                    text = "(选为默认)",
                                                    style = MaterialTheme.typography.labelLarge,
                                                    color = MaterialTheme.colorScheme.outline
                                                )
                                            }
                                        }
                                        // A tab that appears in allTabs but not in visibleTabs
                                        // gets the hidden-item label. Matching is done by name,
                                        // not by object.
                                        if (tabList.find { it.name == tabItem.name } == null) {
                                            Text(
                                                text = "显示已隐藏项目",
                                                style = MaterialTheme.typography.labelSmall,
                                                color = MaterialTheme.colorScheme.outline,
                                            )
                                        }
                                    }
                                }

                                // detectReorder sits only on this handle icon. A drag therefore
                                // starts only from the icon, and the rest of the card still
                                // scrolls the list.
                                Icon(
                                    modifier = Modifier
                                        .padding(AppTheme.dimens.horizontalPadding)
                                        .detectReorder(state),
                                    imageVector = Icons.Rounded.DragIndicator,
                                    contentDescription = "MORE"
                                )
                            }
                        }
                    }
                }
            }
            // The last item has no MainTab key, so tabs cannot be dragged below the switch.
            item {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Spacer(modifier = Modifier.weight(1f))
                    // The switch is disabled while the local list is empty. setShowFab runs in the
                    // page's coroutine scope, so the change is not applied synchronously inside
                    // the click handler.
                    Switch(
                        checked = showFab.current,
                        enabled = localList.isNotEmpty(),
                        onCheckedChange = { checked ->
                            coroutineScope.launch {
                                model.setShowFab(checked)
                            }
                        }
                    )
                }
            }
        }
        // animateContentSize smooths the height change when the preview bar appears or disappears.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This effect reruns whenever the number of visible tabs changes. If the stored
            // default tab is no longer known to the model, the default falls back to the first
            // visible tab.
            LaunchedEffect(tabList.size) {
                if (!model.containsTab(selectedName.value))
                    selectedName.update(tabList.first().name)
            }
            // The preview bar is drawn only when at least two tabs are visible.
            if (tabList.size > 1) {
                MainNavigationBar(
                    tabList,
                    showFab.current,
                    selectedName.value,
                    {
                        // Tapping a tab in the preview bar makes it the default. The card marker
                        // above updates because it reads the same holder.
                        selectedName.update(it.name)
                    },
                    {

                    }
                )
            }
        }
    }
}
