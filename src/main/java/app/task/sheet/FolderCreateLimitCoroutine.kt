/*
 * Decides whether a new folder may be created: once the folder list holds at least count.value
 * entries, it passes the VIP and login flags, three tip texts with the limit, the shared confirm
 * dialog and both callbacks to showLimitConfirm; otherwise it opens the create dialog.
 */
package app.task.sheet

import androidx.compose.runtime.State
import com.prileza.check.list.base.showLimitConfirm
import com.prileza.check.list.page.folder.task.TaskFolderViewModel
import com.prileza.check.list.page.main.task.TaskViewModel
import folder.body.FolderDialogState

/**
 * Shared coroutine body for folder create limit checks.
 */
suspend fun folderCreateLimit(
    count: State<Int>,
    folderModel: TaskFolderViewModel,
    isVip: State<Boolean>,
    hasLogin: State<Boolean>,
    taskModel: TaskViewModel,
    onCreate: () -> Unit,
    onLimit: () -> Unit,
    dialogState: FolderDialogState
) {
    val c = count.value
    // With c = 3, three folders take the limit path and two open the create dialog; c = 0 always
    // takes the limit path.
    if (folderModel.folderList.size >= c) {
        val v = isVip.value
        val l = hasLogin.value
        val openTip = "\uD83C\uDF4A 未登录仅支持创建${c}个文件夹～"
        val vipTip = "\uD83C\uDF56 非会员仅支持创建${c}个文件夹～"
        val normalTip = "\uD83E\uDD14 目前仅支持创建${c}个文件夹～"
        val dialog = taskModel.commonConfirmDialogState
        showLimitConfirm(
            v,
            l,
            openTip,
            vipTip,
            normalTip,
            dialog,
            onCreate,
            onLimit
        )
    } else {
        dialogState.showCreateDialog()
    }
}
