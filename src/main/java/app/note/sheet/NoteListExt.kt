/*
 * Moves a selection of notes into a chosen folder while enforcing a per-folder note cap read from
 * the first value of exportUseCase.noteCountFlow. moveToFolder reads the chosen folder and checks
 * capacity with canMoveNoteToFolder. If the cap would be exceeded, it shows a limit dialog built
 * from login and VIP state. Otherwise it moves the notes, selects the target folder, toasts the
 * count and leaves selection mode.
 */
package app.note.sheet

import app.check.ExportUseCase
import app.check.NoteUseCase
import app.check.UserUseCase
import app.list.base.CommonConfirmDialogState
import app.list.base.SelectFolderActionSheetState
import app.list.base.SelectableListState
import app.list.base.showToast
import com.prileza.check.list.base.maxCountConfirmRequest
import com.prileza.check.list.domain.model.IFolderModel
import com.prileza.check.list.domain.model.NoteFolderModel
import com.prileza.check.list.domain.room.po.NoteEntity
import kotlinx.coroutines.flow.first

suspend fun canMoveNoteToFolder(
    exportUseCase: ExportUseCase,
    folder: IFolderModel,
    selectedList: List<NoteEntity>
): Boolean {
    // System folders bypass the cap entirely.
    if (folder.isSystemFolder()) {
        return true
    }
    val maxCount = exportUseCase.noteCountFlow.first()
    // Example: itemCount 18 plus 3 selected is 21; with a max of 20 this fails. Reaching exactly
    // the max is allowed.
    if (folder.itemCount + selectedList.size > maxCount)
        return false
    return true
}

suspend fun moveToFolder(
    userUseCase: UserUseCase,
    noteUseCase: NoteUseCase,
    exportUseCase: ExportUseCase,
    confirmState: CommonConfirmDialogState,
    selectedState: SelectableListState<NoteEntity>,
    selectFolderState: SelectFolderActionSheetState,
    list: List<NoteEntity>,
    goVip: () -> Unit,
    goLogin: () -> Unit,
) {
    // With no folder chosen, nothing happens and no message is shown.
    val folder = selectFolderState.getFolder() ?: return
    if (!canMoveNoteToFolder(exportUseCase, folder, list)) {
        showCountLimitDialog(userUseCase, exportUseCase, confirmState, goVip, goLogin)
        return
    }
    // The move runs only after the capacity check passes.
    moveNoteListToFolder(noteUseCase, folder as NoteFolderModel, list)
    showToast("👌 ${list.size}个笔记移动成功~")
    selectedState.exitSelection()
}

suspend fun moveNoteListToFolder(
    noteUseCase: NoteUseCase,
    folderModel: NoteFolderModel,
    list: List<NoteEntity>
) {
    noteUseCase.moveNotesToFolder(folderModel, list)
    // After the move, the destination folder becomes the selected folder.
    noteUseCase.selectFolder(folderModel.id)
}

suspend fun showCountLimitDialog(
    userUseCase: UserUseCase,
    exportUseCase: ExportUseCase,
    confirmState: CommonConfirmDialogState,
    goVip: () -> Unit,
    goLogin: () -> Unit,
) {
    // Each flow contributes only its current first value. The three message variants and both
    // flags go to maxCountConfirmRequest together with the navigation callbacks.
    val maxCount = exportUseCase.noteCountFlow.first()
    val hasUserLogin = userUseCase.loggedIn.first()
    val isVip = userUseCase.isVip.first()
    val notLoginText = "🤔 未登录每个文件夹仅支持添加${maxCount}个笔记～"
    val notVipText = "😑 非会员每个文件夹仅支持添加${maxCount}个笔记～"
    val overLimitText = "😧 每个文件夹仅支持添加${maxCount}个笔记～"
    maxCountConfirmRequest(
        hasUserLogin,
        isVip,
        notLoginText,
        notVipText,
        overLimitText,
        confirmState,
        goVip,
        goLogin,
    )
}
