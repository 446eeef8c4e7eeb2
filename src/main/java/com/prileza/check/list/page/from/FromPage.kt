/*
 * Shows a checklist opened from a link and lets the user save it into their own lists. On entering
 * composition it loads the checklist by linkId on the IO dispatcher. On success it loads the
 * default folders; on failure it leaves the page. In both cases the loading flag is cleared, which
 * cross-fades the spinner into the list. The save button either opens the folder action sheet,
 * whose body is registered in the shared popup map, or saves directly and goes back. The list's
 * scroll callback sets showTitleState, which moves the title between the list and the nav bar.
 */
package com.prileza.check.list.page.from

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.IntOffset
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.base.MainConfirmButton
import com.prileza.check.list.base.NormalNav
import com.prileza.check.list.base.OnePixelLine
import com.prileza.check.list.base.commonConfirmDialogState as commonConfirmDialog
import com.prileza.check.list.base.commonInfoRequestDialog
import com.prileza.check.list.base.FolderActionSheet
import com.prileza.check.list.domain.room.po.FolderEntity
import app.detail.share.DetailLazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.style.TextOverflow
import com.prileza.check.list.domain.room.po.CheckDetailModel
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.getCheckEmojiTitle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.compose.viewmodel.koinViewModel
import app.list.base.CommonConfirmDialogState
import app.list.base.CommonInfoRequestDialogState
import app.list.base.SelectFolderActionSheetState
import app.alarm.AppSettings
import app.theme.Layout

/**
 * Full-screen page for a shared checklist: a nav bar, a list area that fills the remaining height,
 * and an optional save bar at the bottom.
 */
@Composable
fun FromPage(
    linkId: String,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()

    val model = koinViewModel<FromViewModel>()

    // checkDetail is a MutableState<CheckEntity?>, so reading its value during composition
    // recomposes the page once the load fills it in.
    val checkDetail = model.checkDetail

    val localFocusManager = LocalFocusManager.current
    
    // Starts as true so the spinner shows on the first frame, before the load coroutine has run.
    val isLoading = remember { mutableStateOf(true) }

    val selectFolderActionSheetState = remember { SelectFolderActionSheetState() }

    val activityLocal = LocalPopupMapState.current

    val requestDialogState = remember { CommonInfoRequestDialogState() }

    // Until maxFolderCount emits, AppSettings.Normal.typeLimit is used as the count given to the
    // folder sheet.
    val currentCount by model.maxFolderCount.collectAsState(AppSettings.Normal.typeLimit)

    val commonConfirmDialogState = remember { CommonConfirmDialogState() }

    // Registered under this key on every recomposition, so the sheet body always reads the latest
    // folders and count. Default folders are kept out of the choices.
    activityLocal.composables["check_link_action_sheet_body"] = {
        val bindedFolders = model.folders.filter { folder ->
            !folder.isDefaultFolder()
        }

        val selectAction: suspend (FolderEntity) -> Unit = remember(model) {
            { folder ->
                model.saveLinkById(folderId = folder.id)
            }
        }

        FolderActionSheet(
            selectedIndex = -1,
            folderCount = currentCount,
            folders = bindedFolders.map { it.folderEntity },
            state = selectFolderActionSheetState,
            confirmState = commonConfirmDialogState,
            onSelect = selectAction,
        )

        commonInfoRequestDialog(state = requestDialogState)

        commonConfirmDialog(state = commonConfirmDialogState)
    }

    // Keyed on Unit, so the load runs once per entry into composition; a later change of linkId
    // does not reload.
    DisposableEffect(Unit) {
        scope.launch(Dispatchers.IO) {
            // The trailing callback shows the failure in the request dialog and waits for it.
            model.getCheckDetailByLinkId(linkId = linkId) { message ->
                requestDialogState.show(message = message)
            }.onSuccess {
                // Runs only when the detail load succeeds.
                model.getDefaultFolders(linkId = linkId)
            }.onFailure {
                // The coroutine runs on IO, so navigation back is switched to the main dispatcher.
                withContext(Dispatchers.Main) { onBack() }
            }.let {
                // let runs after both the success and failure branches, so the spinner is hidden
                // whatever the outcome.
                isLoading.value = false
            }
        }

        // No cleanup is needed here: rememberCoroutineScope cancels the launched job when the page
        // leaves composition.
        onDispose { }
    }
    
    Column(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // A tap on any empty part of the page force-clears focus from whatever field holds
                // it.
                detectTapGestures(onTap = {
                    localFocusManager.clearFocus(true)
                })
            }
            .background(color = MaterialTheme.colorScheme.background),
    ) {
        // true while the list's own title is on screen; the nav bar then hides its copy of the
        // title and keeps the background color.
        val showTitleState = remember { mutableStateOf(true) }
        // Animates between background and surface colors as the list title scrolls out of view and
        // back.
        val topBarColor by animateColorAsState(
            if (showTitleState.value) MaterialTheme.colorScheme.background else MaterialTheme.colorScheme.surface
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(topBarColor)
                .statusBarsPadding()
        ) {
            NormalNav(
                onBack = onBack,
                center = {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = Layout.padding.start),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // The qualified name calls the plain AnimatedVisibility rather than the
                        // ColumnScope version that the enclosing Column would otherwise supply.
                        // The title slides in from one full height below and slides back down when
                        // leaving.
                        androidx.compose.animation.AnimatedVisibility(
                            visible = !showTitleState.value,
                            enter = slideIn { IntOffset(0, it.height) } + fadeIn(),
                            exit = slideOut { IntOffset(0, it.height) } + fadeOut(),
                            content = { fromPageTitleContent(checkDetail = checkDetail) },
                        )
                    }
                },
            )

            // Hairline divider under the nav bar.
            OnePixelLine()
        }
        
        // weight(1f) gives this box all the height left between the top bar and the save bar, if
        // the save bar is shown.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // Paired with the spinner below. Both read isLoading, so exactly one of the two is
            // visible at a time and they cross-fade.
            androidx.compose.animation.AnimatedVisibility(
                visible = !isLoading.value,
                modifier = Modifier.fillMaxSize(),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // While checkDetail is null, for example before loading or after a failure, the
                // content area stays empty.
                checkDetail.value?.let {
                    // The shared list's items are ticked here for a look only; saving stores the
                    // list as shared.
                    val detailModel = remember(it) { CheckDetailModel(it) }
                    // Starts as true and is updated only through the list's onAlignLeftChanged
                    // callback. It is remembered without a key, so it keeps its value when the
                    // entity changes.
                    val alignLeft = remember { mutableStateOf(true) }
                    DetailLazyColumn(
                        checkDetail = detailModel,
                        detailItem = null,
                        showAll = alignLeft.value,
                        isDefaultStartAlign = true,
                        onAlignLeftChanged = { left ->
                            alignLeft.value = left
                        },
                        onContentTitleVisible = { show ->
                            showTitleState.value = show
                        },
                    )
                }
            }

            // Centered spinner, shown while isLoading is true.
            androidx.compose.animation.AnimatedVisibility(
                visible = isLoading.value,
                modifier = Modifier.fillMaxSize(),
                enter = fadeIn(),
                exit = fadeOut(),
                content = {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator()
                    }
                },
            )
        }

        // The save bar is composed only when model.showSaveButton is true. Otherwise the list's
        // box takes the full remaining height.
        if (model.showSaveButton)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = MaterialTheme.colorScheme.surface)
                    .animateContentSize(),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Layout.padding.spacing)
                        .padding(bottom = Layout.padding.spacing)
                        .navigationBarsPadding()
                ) {
                    OnePixelLine()

                    Spacer(modifier = Modifier.height(Layout.padding.spacing))

                    // The button is always enabled; nothing here blocks a repeated tap while a
                    // save is still running.
                    MainConfirmButton(text = "保存检查单", enabled = true) {
                        scope.launch {
                            // A non-null result from checkoutDometricId opens the folder sheet and
                            // returns early, so nothing is saved and the page does not go back.
                            // Saving then happens through the sheet's onSelect, which calls
                            // saveLinkById with the chosen folder's id.
                            model.checkoutDometricId()?.let {
                                selectFolderActionSheetState.show()
                                return@launch
                            }

                            // onBack runs only after saveCheckDetail returns, because both calls
                            // are made in turn in the same coroutine.
                            model.saveCheckDetail()
                            onBack()
                        }
                    }
                }
            }
    }
}

/**
 * The shared checklist's title for the nav bar.
 */
@Composable
fun fromPageTitleContent(checkDetail: MutableState<CheckEntity?>) {
    // getCheckEmojiTitle is given the nullable title, so it is called with null before the
    // checklist loads. Long titles are cut to one line with an ellipsis.
    Text(
        text = getCheckEmojiTitle(checkDetail.value?.title),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
