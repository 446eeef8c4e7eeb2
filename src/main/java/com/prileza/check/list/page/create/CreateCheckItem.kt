package com.prileza.check.list.page.create

import androidx.compose.runtime.mutableStateOf

/**
 * One row of the create page: its text and whether it can be edited.
 */
class CreateCheckItem(
    editable: Boolean = false,
    label: String = "",
) {
    val editable = mutableStateOf(editable)

    val label = mutableStateOf(label)
}
