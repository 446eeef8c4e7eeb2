package com.prileza.check.list.base

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import app.list.base.PopupState
import common.PopupHostState

/**
 * An anchor with a menu: [state].show() opens [menuContent] beside the anchor in the page host
 * the state was built with; [content] is the anchor, given true where the host redraws it above
 * the mask.
 */
@Composable
fun PopupMenu(
    enabled: Boolean,
    state: PopupState,
    menuContent: @Composable () -> Unit,
    content: @Composable (Boolean) -> Unit,
) {
    SideEffect {
        state.content.value = menuContent
        state.actionContent.value = content
    }
    Box(
        modifier = Modifier.onGloballyPositioned {
            if (enabled) state.bounds.value = it.boundsInRoot()
        },
    ) {
        content(false)
    }
}

/** Draws the menus of the popup states built with [state]. */
@Composable
fun PopupPageHost(state: PopupHostState) {
    state.popupStates.forEach { positionPopup(it) }
}

/** A box that casts a shadow while [elevated]. */
@Composable
fun ElevatedBox(
    elevated: Boolean,
    content: @Composable () -> Unit,
) {
    Box(modifier = Modifier.shadow(if (elevated) 8.dp else 0.dp)) {
        content()
    }
}
