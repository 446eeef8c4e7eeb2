package app.list.base

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class FileIdCopyHandler(private val state: FileEntityState) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = { offset -> copyFileId(state, offset) },
        )
    }

    companion object {
        fun copyFileId(state: FileEntityState, offset: Offset) {
            val entity = state.entity.value
            // With no entity loaded, the fallback is still copied and the toast still shows.
            val id = entity?.id ?: ""
            copyToClipboard(id)
            showToast("文件ID复制成功！")
        }
    }
}
