package com.prileza.check.list.page.note

import app.focus.sheet.FocusDateTimePickerState
import app.note.search.NoteEditorState
import app.task.sheet.PickerResult
import app.util.nowMillis

/**
 * Asks [picker] for the note's mark time, up to now: a picked day sets it, clear removes it, and
 * dismissing keeps it.
 */
suspend fun awaitSetMarkTime(picker: FocusDateTimePickerState, editor: NoteEditorState) {
    when (val result = picker.request("设置日期", timestamp = editor.markTimeState.value, range = Pair(0L, nowMillis()))) {
        PickerResult.Dismissed -> Unit
        PickerResult.Cancelled -> editor.setMarkTime(null)
        is PickerResult.Set -> editor.setMarkTime(result.date)
    }
}
