/*
 * Provides the settings page for a task home-screen widget identified by appWidgetId, where the
 * user picks the task folder the widget uses and moves an opacity slider. TaskGlanceSettingPage
 * observes the folder id stored for that widget and resolves it to a folder model, whose title it
 * shows. It also registers a folder-picking sheet in the shared popup map. Tapping the folder row
 * launches FolderSelectLoader with the same remembered sheet state that SelectFolderActionSheet
 * renders, so the loader and the sheet share one state object. refreshWidgetNow calls updateAll on
 * WidgetUpdater.task and is used when the slider changes.
 */
package app.check.glance

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.setting.SettingFloatCard
import app.setting.SettingItemRow
import app.general.page.SettingTitle
import app.theme.Layout
import app.check.SettingUseCase
import app.check.TaskUseCase
import app.list.base.logInfo
import app.widget.TaskWidgetRepo
import com.prileza.check.list.base.flatActionSheet
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.domain.model.IFolderModel
import com.prileza.check.list.domain.model.TaskFolderModel
import com.prileza.check.list.widget.base.WidgetUpdater
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
fun TaskGlanceSettingPage(
    appWidgetId: Int,
    onBack: () -> Unit,
) {
    // The context is captured during composition because LocalContext cannot be read inside the
    // launched coroutines that later use it.
    val context = LocalContext.current
    // Coroutines launched from this scope are cancelled when the page leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Until the repository flow emits, the value is the initial null, and the effect below returns
    // without looking up a folder.
    val folderId = TaskWidgetRepo.observeWidget(appWidgetId).collectAsState(initial = null)
    val taskUseCase: TaskUseCase = koinInject()
    // remember keeps a single instance across recompositions, so the sheet in the popup map and
    // the loader see the same state.
    val folderSelectState = remember { SelectFolderActionSheetState<TaskFolderModel>() }
    // Holds the resolved folder model shown as trailing text on the folder row. A null value shows
    // an empty title.
    var selectTaskFolderModel = remember { mutableStateOf<TaskFolderModel?>(null) }
    // 请求选择文件夹
    val onSelectFolderClick: () -> Unit = {
        coroutineScope.launch {
            // The loader receives the shared sheet state, the observed id, the holder for the
            // chosen model, the widget id and the captured context.
            FolderSelectLoader(folderSelectState, folderId, taskUseCase, selectTaskFolderModel, appWidgetId, context)
        }
    }
    // The effect is keyed on the id, so it reruns and cancels the previous run whenever the stored
    // id changes. For example, if the id goes from null to 5, the first run returns early and the
    // second searches the folder list for id 5. If no folder matches, find yields null and the row
    // shows an empty title.
    LaunchedEffect(folderId.value) {
        logInfo("folderId -> ${folderId.value}")
        if (folderId.value == null) return@LaunchedEffect
        selectTaskFolderModel.value =
            taskUseCase.getTaskFolderModelsList()
                .find { it.folderEntity.id == folderId.value }
    }
    // 文件夹选择ActionSheet，添加到弹窗管理，全局使用
    val popupMap = LocalPopupMapState.current.composables
    // The entry is reassigned on every recomposition under a fixed key, so the map holds one entry
    // for this page. Any other writer using the same key would replace it.
    popupMap["task_glance_setting"] = {
        SelectFolderActionSheet(folderSelectState)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // statusBarsPadding gives this spacer the status bar's height, which keeps the navigation
        // bar below the system bar.
        Spacer(modifier = Modifier.statusBarsPadding())
        NormalNav(title = "待办项小组件", onBack = onBack)
        // weight(1f) lets the scrolling area fill the height left under the navigation bar.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Layout.padding.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(Layout.padding.large))
            SettingTitle("检查单设置")
            SettingFloatCard {
                // Tapping the row starts folder selection through onSelectFolderClick.
                SettingItemRow(
                    title = "选择待办项文件夹",
                    trailing = {
                        Text(text = selectTaskFolderModel.value?.folderEntity?.title ?: "")
                    },
                    onClick = onSelectFolderClick,
                )
            }
            Spacer(modifier = Modifier.height(Layout.padding.large))
            SettingTitle("通用设置")
            SettingFloatCard {
                // The slider uses its default 0..1 range and starts at 1f.
                SettingItemRow(
                    title = "不透明度",
                    showArrow = false,
                    below = {
                        var opacity by remember { mutableFloatStateOf(1f) }
                        Slider(
                            value = opacity,
                            onValueChange = {
                                opacity = it
                                coroutineScope.launch {
                                    // Each onValueChange launches its own coroutine, so one drag
                                    // issues many widget refreshes.
                                    refreshWidgetNow(context)
                                }
                            },
                        )
                    },
                )
            }
        }
    }
}

@Composable
fun <T : IFolderModel> SelectFolderActionSheet(
    state: SelectFolderActionSheetState<T>,
) {
    val coroutineScope = rememberCoroutineScope()
    val dataUseCase: SettingUseCase = koinInject()
    // The tap detector with an empty handler absorbs taps on the sheet body so they do not reach
    // the layer behind it.
    val centerContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        Layout.roundShape.large,
                        Layout.roundShape.large,
                        0.dp,
                        0.dp
                    )
                )
                .background(MaterialTheme.colorScheme.background)
                // 消费点击事件，避免穿透到弹窗外层
                .pointerInput(Unit) { detectTapGestures { } }
                .padding(top = Layout.padding.large),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // This setting decides whether hidden folders are listed. The toggle item at the end
            // flips it.
            val showInvisibleState = dataUseCase.showInvisibleState
            Text("选择文件夹", fontSize = Layout.fontSize.large)
            Spacer(modifier = Modifier.height(Layout.padding.medium))
            val componentPadding = 16.dp
            // The bottom padding of 60dp lets the last entry scroll clear of the sheet's lower
            // edge.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(540.dp),
                contentPadding = PaddingValues(
                    start = Layout.padding.large,
                    top = Layout.padding.small,
                    end = Layout.padding.large,
                    bottom = 60.dp,
                ),
            ) {
                // For example, with folders A (visible) and B (hidden), the list is [A] while the
                // setting is off and [A, B] while it is on.
                val folders = if (showInvisibleState.current)
                    state.folders
                else
                    state.folders
                        .filter { item -> item.folderEntity.visible }
                // Lazy list keys must be unique, so folder ids must be distinct and must not equal
                // the "end" key used below.
                folders.forEach { folder ->
                    item(key = folder.id) {
                        Text(
                            text = folder.folderEntity.title ?: "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    coroutineScope.launch {
                                        // select is called inside a coroutine from this
                                        // composable's scope, so it is cancelled if the sheet
                                        // leaves composition.
                                        state.select(folder)
                                    }
                                }
                                .padding(componentPadding),
                        )
                    }
                }
                // This item always comes after the folders, and its label reflects the current
                // setting.
                item(key = "end") {
                    Text(
                        text = if (showInvisibleState.current) "收起" else "显示隐藏文件夹",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.clickable {
                            // Flipping the value recomposes the list with or without the hidden
                            // folders.
                            showInvisibleState.current = !showInvisibleState.current
                        },
                    )
                }
            }
        }
    }
    val loadingState = state.loading
    // The sheet is visible exactly while the state's loading flag is true. Any close request goes
    // through SelectFolderEmitSuspend, which sends null to the waiting request.
    flatActionSheet(
        visible = loadingState.value,
        onDismissRequest = {
            coroutineScope.launch {
                // SelectFolderEmitSuspend(state) returns a function, which is then invoked with
                // the launched coroutine's scope.
                SelectFolderEmitSuspend(state)(this)
            }
        },
        content = centerContent,
    )
}

/**
 * This is a suspend function, so callers such as the slider handler launch it in a coroutine.
 */
suspend fun refreshWidgetNow(context: Context) {
    WidgetUpdater.task.updateAll(context)
}
