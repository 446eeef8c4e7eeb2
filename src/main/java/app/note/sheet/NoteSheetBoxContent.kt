/*
 * Lays out the note create sheet's body for the size given by a BoxWithConstraints scope, whose
 * maxHeight it reads. The input content fills the width left beside a scroller bar, and an edge
 * layer is emitted after that row. One scroll state created here is shared by the auto-scroll
 * wrapper, the inputs, the bar and the layer, so they all follow the same offset. The constructor
 * holds the sheet's states and styling and forwards them unchanged to NoteInputContent.
 */
package app.note.sheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import app.focus.sheet.FocusDateTimePickerState
import app.list.base.CommonVerticalScrollerBar
import app.list.base.ImagePickerState
import com.prileza.check.list.page.note.AutoScrollHover
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import kotlinx.coroutines.CoroutineScope
import sheet.NoteScrollToEdgeLayer

/**
 * Scrollable content of the note create sheet inside its BoxWithConstraints: the note
 * inputs in an auto-scroll container, a vertical scroller bar beside them and the
 * scroll-to-edge layer.
 */
class NoteSheetBoxContent(
    private val density: Density,
    private val requester: FocusRequester,
    private val noteState: NoteCreateSheetState,
    private val tagState: TagInputState,
    private val imagePickerState: ImagePickerState,
    private val scope: CoroutineScope,
    private val pickerState: FocusDateTimePickerState,
    private val sizePacked: TextUnit,
    private val textFieldState: MutableState<TextFieldValue>,
    private val textStyle: TextStyle,
    private val colorPacked: Color,
) {
    @Composable
    operator fun invoke(boxWithConstraints: BoxWithConstraintsScope) {
        // Converts the box's max height from Dp to pixels with the stored density; for example,
        // 600.dp at density 2.0 gives 1200f, which is handed to NoteInputContent.
        val maxHeightPx = with(density) { boxWithConstraints.maxHeight.toPx() }

        // Remembered so the scroll position survives recomposition. Each reader below takes this
        // one instance, so a scroll made through any of them moves the others too.
        val scrollState = rememberScrollState()
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the inputs all the width left after the unweighted scroller bar is
            // measured, so the bar keeps its own width.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                AutoScrollHover(
                    scrollState = scrollState,
                ) {
                    // A new NoteInputContent is built on each recomposition of this block and
                    // invoked at once, so its arguments must stay in its constructor's order.
                    NoteInputContent(
                        requester,
                        scrollState,
                        noteState,
                        tagState,
                        imagePickerState,
                        scope,
                        pickerState,
                        density,
                        maxHeightPx,
                        sizePacked,
                        textFieldState,
                        textStyle,
                        colorPacked,
                    )()
                }
            }
            CommonVerticalScrollerBar(
                scrollState = scrollState,
                PaddingValues()
            )
        }
        // Placed outside the Row, so it is not laid out as a row child, yet it reacts to the same
        // scroll offset as the content.
        NoteScrollToEdgeLayer(scrollState = scrollState)
    }
}
