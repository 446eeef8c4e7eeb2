/*
 * Copies the current file entity's id to the clipboard and shows a toast on each tap. The class is
 * itself a suspend pointer-input block, so it can be handed straight to a pointer-input modifier.
 */
package app.list.base

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

class FileIdCopyHandler(private val state: FileEntityState) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(
            onTap = { offset -> copyFileId(state, offset) },
        )
    }

    companion object {
        fun copyFileId(state: FileEntityState, offset: Offset) {
            // The entity is read at tap time, so a later change to the state's file is picked up.
            val entity = state.fileEntity.value
            val id = entity?.id ?: ""
            copyToClipboard(id)
            showToast("文件ID复制成功！")
        }
    }
}
