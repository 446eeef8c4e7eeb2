package com.prileza.check.list.page.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.list.base.CommonConfirmDialogState
import app.list.base.installBackHandler
import app.mainpage.MainRequestMarketCompose
import app.mainpage.MainUpgradeLogCompose
import app.mainpage.mainContentFirstTimeEffect
import app.mainpage.mainContentObserveEffect
import app.util.StoreState
import com.prileza.check.list.base.LocalPopupMapState
import com.prileza.check.list.page.main.check.CheckViewModel
import com.prileza.check.list.page.main.focus.FocusViewModel
import com.prileza.check.list.page.main.note.NoteViewModel
import com.prileza.check.list.page.main.task.TaskViewModel
import org.koin.compose.viewmodel.koinViewModel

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
 * What the main body runs: the selected tab's list reloads on each selection, each show is
 * stamped for the rating prompt, and the release-notes, new-version, rating and header-name
 * dialogs are put on the page.
 */
@Composable
fun MainBodyEffects() {
    val mainViewModel = koinViewModel<MainViewModel>()
    LaunchedEffect(Unit) {
        mainContentObserveEffect(this, mainViewModel)
        mainContentFirstTimeEffect(this, mainViewModel)
    }
    MainUpgradeLogCompose()
    MainRequestMarketCompose()
    LocalPopupMapState.current.composables["nav_name"] = {
        MainSetNavNameDialog(mainViewModel.setNavNameDialogState, mainViewModel.loadingState)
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

/**
 * The header's double tap: the name dialog opens with the current name; a name it answers is
 * kept (an empty one brings the app label back), a dismissal keeps the old one.
 */
suspend fun mainSearchTap(mainViewModel: MainViewModel, navNameState: StoreState<String?>) {
    val name = mainViewModel.setNavNameDialogState.request(navNameState.current.orEmpty()) ?: return
    navNameState.update(name)
}
