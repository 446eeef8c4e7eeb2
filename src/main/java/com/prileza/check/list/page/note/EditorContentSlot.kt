/*
 * Lays out the note editor as a row: a weighted box holding selectable editor content with a
 * scroll-to-edge layer over it, then a vertical scroll bar. One ScrollState goes to the content,
 * the edge layer and the bar, so all three follow the same scroll position. The class keeps its
 * constructor values only to pass them on to NoteEditorContent, apart from the scroll state, which
 * it also gives to the layer and the bar.
 */
package com.prileza.check.list.page.note

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.graphics.Color

import androidx.compose.foundation.layout.WindowInsets

import app.focus.sheet.FocusDateTimePickerState
import app.list.base.CommonVerticalScrollerBar
import app.list.base.ImagePickerState
import app.note.search.NoteEditorState
import sheet.NoteScrollToEdgeLayer
import app.note.sheet.TagInputState

import kotlinx.coroutines.CoroutineScope

internal class EditorContentSlot(
    private val scrollState: ScrollState,
    private val editor: NoteEditorState,
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val density: Density,
    private val topOffset: Float,
    private val insets: WindowInsets,
    private val textStyle: TextStyle,
    private val tagState: TagInputState,
    private val imageState: ImagePickerState,
    private val scope: CoroutineScope,
    private val pickerState: FocusDateTimePickerState,
    private val onTextChange: (String) -> Unit,
    private val lineColor: TextUnit,
    private val accentColor: Color,
    private val textState: MutableState<String?>,
) {
    /**
     * Must be called from composition; it emits the row each time it is invoked.
     */
    @Composable
    fun RenderEditorRow() {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Weight 1f gives the box all the width left after the unweighted scroll bar is
            // measured, so the bar keeps its own width at the right edge.
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Text drawn inside can be selected by the user.
                SelectionContainer {
                    // Built with every constructor value in declaration order and invoked at once,
                    // so this positional list must match NoteEditorContent's parameter order.
                    NoteEditorContent(
                        scrollState, editor, focusRequester, keyboardController,
                        density, topOffset, insets, textStyle, tagState, imageState,
                        scope, pickerState, onTextChange, lineColor, accentColor, textState,
                    )()
                }
                // Placed after the content in the same Box, so it is drawn above it.
                NoteScrollToEdgeLayer(scrollState)
            }
            // Empty PaddingValues gives the bar no inset.
            CommonVerticalScrollerBar(scrollState, PaddingValues())
        }
    }
}
