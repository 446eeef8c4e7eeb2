/*
 * Renders a "new folder" button for a lazy folder list and checks the folder limit before
 * creation. The button shows only while list selection is inactive. Tapping it calls
 * launchCreateCheck with the navigation actions captured during composition. That check runs in a
 * coroutine and compares the current folder count with the limit. At or over the limit, it
 * requests a confirm dialog that carries login, VIP and generic messages. Below the limit, it
 * opens the create dialog.
 */
package folder.body

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.list.base.CommonConfirmDialogState
import app.list.base.SelectableListState
import app.theme.Layout
import app.theme.LocalGoVip
import app.theme.LocalLoginAction
import com.prileza.check.list.base.maxCountConfirmRequest
import com.prileza.check.list.domain.model.IFolderModel
import com.prileza.check.list.page.create.CreateAddItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Bundles the list's selection state, view model, coroutine scope and dialog states so the
 * new-folder item can be emitted from a LazyColumn without passing parameters.
 */
class CommonFolderColumnItem(
    val selectableState: SelectableListState<IFolderModel>,
    val folderViewModel: IFolderViewModel,
    val scope: CoroutineScope,
    val isVip: State<Boolean>,
    val hasUserLogin: State<Boolean>,
    val confirmState: CommonConfirmDialogState,
    val dialogState: FolderDialogState,
) {

    @Composable
    fun LazyItemScope.NewFolderButtonItem(){
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The spacer and button are both removed while selection is active, and
            // animateContentSize animates the resulting height change.
            if (!selectableState.selectionActive.value) {
                Spacer(modifier = Modifier.height(Layout.padding.itemGap))
                // These actions are read here because CompositionLocal values are only readable in
                // composition, while launchCreateCheck runs later from a click.
                val goVip = LocalGoVip.current
                val goLogin = LocalLoginAction.current
                // The limit is kept as a State, so launchCreateCheck reads its value at tap time
                // rather than at composition.
                val maxCount = folderViewModel.maxFolderCount()
                CreateAddItem(
                    text = "新建文件夹",
                ) {
                    launchCreateCheck(
                        scope = scope,
                        maxCount = maxCount,
                        folderViewModel = folderViewModel,
                        isVip = isVip,
                        hasUserLogin = hasUserLogin,
                        confirmState = confirmState,
                        goVip = goVip,
                        goLogin = goLogin,
                        dialogState = dialogState,
                    )
                }
            }
        }
    }

    companion object {

        // 检查新建是否满足条件
        fun launchCreateCheck(
            scope: CoroutineScope,
            maxCount: State<Int>,
            folderViewModel: IFolderViewModel,
            isVip: State<Boolean>,
            hasUserLogin: State<Boolean>,
            confirmState: CommonConfirmDialogState,
            goVip: () -> Unit,
            goLogin: () -> Unit,
            dialogState: FolderDialogState,
        ) {
            scope.launch {
                // Example: with a limit of 5, five existing folders take the branch below, while
                // four open the create dialog.
                val maxCount = maxCount.value
                val folderCount = folderViewModel.folderList.size
                if (folderCount >= maxCount) {
                    maxCountConfirmRequest(
                        isVip = isVip.value,
                        isLogin = hasUserLogin.value,
                        loginMessage = "\uD83C\uDF4A 未登录仅支持创建${maxCount}个文件夹～",
                        vipMessage = "\uD83C\uDF56 非会员仅支持创建${maxCount}个文件夹～",
                        title = "\uD83E\uDD14 目前仅支持创建${maxCount}个文件夹～",
                        state = confirmState,
                        goVip = goVip,
                        goLogin = goLogin,
                    )
                    // Returning here keeps the create dialog closed whenever the limit is reached.
                    return@launch
                }
                dialogState.showCreateDialog()
            }
        }
    }
}
