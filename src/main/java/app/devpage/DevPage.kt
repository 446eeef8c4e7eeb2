/*
 * Builds a developer screen in Compose with three sections: live MQTT messages with a running
 * indicator, an editor for the request base URL, and data export and import. DevPage lays out the
 * sections and owns the dialog states and the document picker. DevMqttRow and DevUrlConfigRow each
 * get DevViewModel through Koin themselves. Export goes from a confirm dialog to
 * viewModel.exportJson, then to an info dialog showing the returned path. Import goes from a
 * confirm dialog to the system file picker, whose callback reads the file as text and passes it to
 * SettingViewModel.importDataModelFromJson.
 */
package app.devpage

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape

import app.general.page.SettingTitle
import app.list.base.CommonConfirmDialogState
import app.list.base.CommonInfoRequestDialogState
import app.list.base.showToast
import app.resources.Res
import app.resources.ic_data_export
import app.resources.ic_data_import
import app.setting.SettingFloatCard
import app.setting.SettingItemRow
import app.theme.Layout
import app.util.formatDate

import com.prileza.check.list.base.CommonScrollPage
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.MainConfirmButton
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.base.commonConfirmDialogState
import com.prileza.check.list.base.commonInfoRequestDialog
import com.prileza.check.list.page.dev.DevViewModel
import com.prileza.check.list.page.setting.SettingViewModel
import app.util.readBytes
import com.prileza.check.list.page.detail.DetailResetButton

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun DevMqttRow() {
    val viewModel = koinViewModel<DevViewModel>()
    SettingFloatCard {
        // Remembered so the value survives recomposition; it starts false, so the dot stays hidden
        // until the first poll has run.
        val isRunning = remember { mutableStateOf(false) }
        // Poll the connection state once per second
        LaunchedEffect(Unit) {
            // The loop ends only when the effect's coroutine is cancelled, which happens when
            // DevMqttRow leaves composition; the Unit key starts it once rather than on each
            // recomposition.
            while (true) {
                // isMqttRunning is a plain call, not an observed state, so a change can take up to
                // one second to show.
                isRunning.value = viewModel.isMqttRunning()
                delay(1000)
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Layout.padding.medium),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = "连接状态",
                fontWeight = FontWeight.Medium
            )
            // The weighted spacer takes all free width, pushing the status dot to the row's end.
            Spacer(modifier = Modifier.weight(1f))
            // When not running nothing is drawn, so the row shows no dot at all rather than an
            // off-coloured one.
            if (isRunning.value)
                Box(
                    Modifier
                        .size(12.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primary)
                )
        }
        // aspectRatio gives the list a height of width / 1.2 (a 360dp wide card gives 300dp). That
        // fixed height is what lets a lazy list sit inside the page's vertically scrolling column.
        // Messages beyond it scroll within the box.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.2f)
                .padding(
                    start = Layout.padding.medium,
                    end = Layout.padding.medium,
                    bottom = Layout.padding.medium
                )
                .clip(RoundedCornerShape(Layout.roundShape.large))
                .background(MaterialTheme.colorScheme.background),
        ) {
            // Each message becomes an item keyed by its id, so ids must be unique: LazyColumn
            // throws on duplicate keys. The keys also let animateItem animate messages as they are
            // added or removed.
            viewModel.receivedMessageList.forEach {
                item(key = it.id) {
                    // Padding is applied before the clip and background and again after, so each
                    // card has an outer gap on three sides and an inner inset; the missing bottom
                    // gap is covered by the next card's top padding.
                    Column(
                        Modifier
                            .padding(
                                start = Layout.padding.extraSmall,
                                top = Layout.padding.extraSmall,
                                end = Layout.padding.extraSmall
                            )
                            .clip(Layout.roundShape.medium)
                            .background(MaterialTheme.colorScheme.surface)
                            .padding(Layout.padding.extraSmall)
                            .animateItem(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The receive time comes first, then the topic, both small, with the
                        // message body below in the medium size.
                        Text(
                            it.time.formatDate(),
                            fontSize = Layout.fontSize.small,
                            lineHeight = Layout.fontSize.small
                        )
                        Text(
                            it.topic,
                            fontSize = Layout.fontSize.small,
                            lineHeight = Layout.fontSize.small
                        )
                        Text(
                            it.content,
                            fontSize = Layout.fontSize.medium,
                            lineHeight = Layout.fontSize.medium
                        )
                    }
                }
            }
            // A trailing spacer item keeps the last message clear of the rounded bottom edge.
            item {
                Spacer(modifier = Modifier.height(Layout.padding.medium))
            }
        }
    }
}

@Composable
fun DevPage(
    onBack: () -> Unit
) {
    // Coroutines launched here are cancelled when DevPage leaves composition, which includes an
    // export or import still in progress.
    val windowScope = rememberCoroutineScope()

    val viewModel = koinViewModel<DevViewModel>()
    val settingViewModel = koinViewModel<SettingViewModel>()
    val context = LocalContext.current

    // 创建弹窗状态
    val confirmDialogState = remember { CommonConfirmDialogState() }
    // Both dialog states are remembered so the same instances back the dialogs across
    // recompositions. The suspending requestResult and show calls below rely on that.
    val infoRequestDialogState = remember { CommonInfoRequestDialogState() }
    val localPopupMapState = LocalPopupMapState.current
    val sheetCommonId = "task_create_sheet"
    // This assignment runs on every recomposition but always writes the same key, so the popup map
    // holds one entry for this page, rendering both dialogs from the states above.
    localPopupMapState.composables[sheetCommonId] = {
        commonInfoRequestDialog(infoRequestDialogState)
        commonConfirmDialogState(confirmDialogState)
    }

    // The file picked for the import is read and its rows are stored.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        // Any exception during reading or importing is caught here; its message is shown as a
        // toast, with a fixed fallback text when the message is null.
        windowScope.launch {
            try {
                // The whole file is read into memory and decoded as UTF-8 before the view model
                // parses it. A malformed file fails inside importDataModelFromJson and lands in
                // the catch below.
                settingViewModel.importDataModelFromJson(readBytes(context, uri).decodeToString())
                showToast("导入成功！")
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(e.message ?: "导入失败！")
            }
        }
    }

    // The same scroll state is passed to CommonScrollPage and to the column's verticalScroll, so
    // both work from one scroll position.
    val scrollState = rememberScrollState()
    CommonScrollPage(
        scrollState = scrollState,
        title = "开发面板",
        onBack = onBack
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(
                    horizontal = Layout.padding.medium,
                    vertical = 0.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(Layout.padding.large))
            SettingTitle(label = "消息接收")
            DevMqttRow()

            Spacer(Modifier.height(Layout.padding.large))
            SettingTitle(label = "接口地址")
            DevUrlConfigRow()

            Spacer(Modifier.height(Layout.padding.large))
            SettingTitle(label = "数据迁移")
            SettingFloatCard {
                SettingItemRow(
                    icon = Res.drawable.ic_data_export,
                    title = "数据导出",
                    onClick = {
                        windowScope.launch {
                            // requestResult suspends until the user answers, so exportJson only
                            // runs after a confirm; a false result ends the coroutine with nothing
                            // done.
                            val result = confirmDialogState.requestResult(
                                message = "👮‍ 即将导出全部数据，请问是否继续？",
                                confirmText = "继续",
                                cancelable = false
                            )
                            if (result) {
                                try {
                                    // exportJson returns the saved file's path, which is shown in
                                    // the info dialog; a failure skips that dialog and shows a
                                    // toast instead.
                                    val path = viewModel.exportJson()
                                    infoRequestDialogState.show(
                                        message = "🧑‍💻 数据文件已保存到：$path",
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    showToast(e.message ?: "导出失败！")
                                }
                            }
                        }
                    }
                )
                OnePixelLine()
                SettingItemRow(
                    icon = Res.drawable.ic_data_import,
                    title = "数据导入",
                    onClick = {
                        windowScope.launch {
                            try {
                                // The confirm dialog sits inside the try, so a failure while
                                // showing it is also reported as an import toast.
                                val result = confirmDialogState.requestResult(
                                    message = "⛑️ 仅支持导入从《小小检查单》APP导出的数据！",
                                    confirmText = "选择文件",
                                    cancelable = false
                                )
                                if (!result) return@launch
                                // launch only opens the picker and returns at once. The chosen
                                // file arrives in importLauncher's callback, so read and parse
                                // errors are handled there, not by this catch. The MIME filter
                                // limits the picker to JSON documents.
                                importLauncher.launch(arrayOf("application/json"))
                            } catch (e: Exception) {
                                e.printStackTrace()
                                showToast(e.message ?: "导入失败！")
                            }
                        }
                    }
                )
            }
            // A tall bottom spacer lets the last card scroll well above the screen edge.
            Spacer(modifier = Modifier.height(120.dp))
        }
    }
}

@Composable
fun DevUrlConfigRow() {
    val viewModel = koinViewModel<DevViewModel>()
    val windowScope = rememberCoroutineScope()
    SettingFloatCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = Layout.padding.medium,
                    vertical = 0.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(Layout.padding.medium))
            // collectAsState starts from null until the flow emits; null and an empty string both
            // show as Default on the next line.
            val currentUrl = viewModel.requestBaseUrlFlow.collectAsState(null)
            // The input is kept apart from the stored URL and starts empty, so the field is never
            // prefilled with the current value.
            val urlInput = remember { mutableStateOf("") }
            Text("🌐 Current -> ${currentUrl.value.let { if (it.isNullOrEmpty()) "Default" else it }}")

            Spacer(modifier = Modifier.height(Layout.padding.small))
            // The Clear and Set buttons are drawn inside the decorationBox, so they form part of
            // the text field's own layout beneath the input area.
            BasicTextField(
                value = urlInput.value,
                onValueChange = { urlInput.value = it },
                decorationBox = { innerTextField ->
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .clip(Layout.roundShape.medium)
                                .background(MaterialTheme.colorScheme.background)
                                .padding(Layout.padding.small),
                            contentAlignment = Alignment.TopStart
                        ) {
                            innerTextField()
                        }

                        Spacer(modifier = Modifier.height(Layout.padding.small))

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            DetailResetButton(
                                Modifier.weight(1f),
                                text = "Clear",
                                color = MaterialTheme.colorScheme.error
                            ) {
                                windowScope.launch {
                                    // Storing an empty string is how the URL is cleared; the
                                    // Current line then shows Default.
                                    viewModel.setRequestBaseUrlFlow("")
                                    urlInput.value = ""
                                }
                            }
                            Spacer(modifier = Modifier.width(Layout.padding.extraSmall))
                            MainConfirmButton(Modifier.weight(1f), "Set") {
                                windowScope.launch {
                                    // The input is stored as typed. Pressing Set with an empty
                                    // field stores an empty string, which has the same effect as
                                    // Clear.
                                    viewModel.setRequestBaseUrlFlow(urlInput.value)
                                    // The field is emptied only after the store call returns; the
                                    // new value then appears through the collected flow on the
                                    // Current line.
                                    urlInput.value = ""
                                }
                            }
                        }
                        Spacer(modifier = Modifier.height(Layout.padding.medium))
                    }
                }
            )
        }
    }
}
