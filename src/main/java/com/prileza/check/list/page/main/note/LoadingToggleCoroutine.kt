/*
 * Holds the loading flag true while the view model's loadNotes call runs.
 */
package com.prileza.check.list.page.main.note

import androidx.compose.runtime.MutableState

suspend fun LoadingToggleCoroutine(loading: MutableState<Boolean>, model: NoteViewModel) {
    loading.value = true
    model.loadNotes()
    loading.value = false
}
