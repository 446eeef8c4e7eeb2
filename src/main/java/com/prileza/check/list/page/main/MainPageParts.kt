package com.prileza.check.list.page.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.list.base.CommonConfirmDialogState
import app.list.base.installBackHandler
import com.prileza.check.list.base.CommonConfirmDialog
import com.prileza.check.list.page.main.check.CheckViewModel
import com.prileza.check.list.page.main.focus.FocusViewModel
import com.prileza.check.list.page.main.note.NoteViewModel
import com.prileza.check.list.page.main.task.TaskViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * The start-up import's state: a spinner while it runs, and the question it may ask.
 */
@Composable
fun MainRequestStateUI(requestState: MutableState<Boolean>, dialogState: CommonConfirmDialogState) {
    if (requestState.value) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }
    CommonConfirmDialog(dialogState)
}

/**
 * The main body's dialogs: the header name that a double tap edits.
 */
@Composable
fun MainBodyEffects() {
    val mainViewModel = koinViewModel<MainViewModel>()
    MainSetNavNameDialog(mainViewModel.searchState().dialogState, mainViewModel.loadingState)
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

/** A double tap on the header edits its name. */
suspend fun mainSearchTap(mainViewModel: MainViewModel, navNameState: MainViewModel.NavNameState) {
    navNameState.edit()
}
