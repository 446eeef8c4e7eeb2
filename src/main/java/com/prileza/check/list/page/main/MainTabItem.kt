/*
 * Defines the main page's four tabs, each with a label and an unselected and a selected icon. The
 * entry name is what the selected-tab setting stores and what MainViewModel matches it against, so
 * renaming an entry changes which stored value selects it.
 */
package com.prileza.check.list.page.main

import app.resources.Res
import app.resources.icHomeTabCheckSelected
import app.resources.icHomeTabCheckUnselected
import app.resources.icHomeTabClockSelected
import app.resources.icHomeTabClockUnselected
import app.resources.icHomeTabNoteSelected
import app.resources.icHomeTabNoteUnselected
import app.resources.icHomeTabTodoSelected
import app.resources.icHomeTabTodoUnselected
import org.jetbrains.compose.resources.DrawableResource

/**
 * The main page's tabs; the name is what tab selection and the stored tab order use.
 */
enum class MainTabItem(
    val label: String,
    val icon: DrawableResource,
    val selectedIcon: DrawableResource,
) {
    /**
     * The first icon is shown unselected and the second selected; MainViewModel.observeItems falls
     * back to Check when no visible tab matches the stored name.
     */
    Check("清单", Res.drawable.icHomeTabCheckUnselected, Res.drawable.icHomeTabCheckSelected),
    Note("笔记", Res.drawable.icHomeTabNoteUnselected, Res.drawable.icHomeTabNoteSelected),
    Task("待办", Res.drawable.icHomeTabTodoUnselected, Res.drawable.icHomeTabTodoSelected),
    /**
     * MainViewModel wires this tab to FocusViewModel's refresh.
     */
    Clock("专注", Res.drawable.icHomeTabClockUnselected, Res.drawable.icHomeTabClockSelected),
}
