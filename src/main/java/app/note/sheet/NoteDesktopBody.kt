/*
 * Lays out the desktop notes screen as three bordered panels in a row: a fixed-width folder panel,
 * a note list panel 1.2 times as wide, and a detail panel that takes the remaining width. Both
 * view models come from Koin, and the notes are loaded once when this composable enters
 * composition. The detail panel reads selectedNoteId from the note view model and crossfades
 * between the selected note and a placeholder. Setting that id to null, from the detail's back
 * action or after a folder change, returns the panel to the placeholder.
 */
package app.note.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Article
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.prileza.check.list.page.folder.note.NoteFolderViewModel
import com.prileza.check.list.page.main.note.NoteBody
import com.prileza.check.list.page.main.note.NoteViewModel
import com.prileza.check.list.page.note.NoteDetailPage
import folder.body.FolderBody
import app.mainpage.LocalMainActions
import org.koin.compose.viewmodel.koinViewModel
import app.theme.Layout
import theme.panelWidth

@Composable
fun NoteDesktopBody() {
    val mainActions = LocalMainActions.current
    val noteViewModel = koinViewModel<NoteViewModel>()
    val folderVM = koinViewModel<NoteFolderViewModel>()
    // Keyed on Unit, so loadNotes runs on first composition only. It runs again only if this
    // composable leaves composition and comes back, not on recomposition.
    LaunchedEffect(Unit) { noteViewModel.loadNotes() }
    // Each panel's 1dp border uses the same color as its fill.
    val borderColor = MaterialTheme.colorScheme.background
    val roundShape = Layout.roundShape.shape

    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(Layout.padding.small),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // 文件夹面板
        Box(
            modifier = Modifier
                .width(panelWidth())
                .fillMaxHeight()
                .clip(roundShape)
                .background(MaterialTheme.colorScheme.background)
                .border(1.dp, borderColor, roundShape),
            contentAlignment = Alignment.TopStart,
        ) {
            // onBack does nothing here; the folder panel stays on screen beside the other two.
            FolderBody(
                title = "笔记文件夹",
                viewModel = folderVM,
                onBack = {},
            )
        }

        Spacer(Modifier.width(Layout.padding.small))

        // 列表面板
        Box(
            modifier = Modifier
                .width(panelWidth() * 1.2f)
                .fillMaxHeight()
                .clip(roundShape)
                .background(MaterialTheme.colorScheme.background)
                .border(1.dp, borderColor, roundShape),
            contentAlignment = Alignment.TopStart,
        ) {
            NoteBody(
                onNoteClick = mainActions.onNoteDetail,
                onNoteSearch = mainActions.onNoteSearch,
            )
        }

        Spacer(Modifier.width(Layout.padding.medium))

        // 详情面
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .clip(roundShape)
                .background(MaterialTheme.colorScheme.background)
                .border(1.dp, borderColor, roundShape),
            contentAlignment = Alignment.TopStart,
        ) {
            // Read once per composition. Both AnimatedVisibility blocks and the folder check below
            // use this same value.
            val selectedNoteId = noteViewModel.selectedNoteId.value
            // 文件夹切换后，若当前选中笔记不在新文件夹内，自动取消选中
            val currentFolder = noteViewModel.currentFolder
            // Keyed on currentFolder, so it runs on first composition and again whenever the
            // folder changes. A null folder gives null entities and inFolder false, which clears
            // the selection. For example, if the folder holds notes 1 and 2 and note 5 is
            // selected, the selection is cleared.
            LaunchedEffect(currentFolder) {
                val entities = currentFolder?.noteEntities
                val inFolder = entities?.any { it.id == selectedNoteId } == true
                if (!inFolder) noteViewModel.selectedNoteId.value = null
            }
            // This block and the placeholder block sit in the same Box with opposite visibility
            // conditions, so during a switch one fades out while the other fades in on top of it.
            androidx.compose.animation.AnimatedVisibility(
                visible = selectedNoteId != null,
                enter = androidx.compose.animation.fadeIn(),
                exit = androidx.compose.animation.fadeOut(),
            ) {
                // Gives NoteDetailPage a non-null id, which the lambda cannot get from the outer
                // visible flag alone.
                if (selectedNoteId != null) {
                    // onBack clears the selection, which hides this page and fades in the
                    // placeholder.
                    NoteDetailPage(
                        noteId = selectedNoteId,
                        noteEdit = false,
                        onTag = mainActions.onNoteSearch,
                        onBack = { noteViewModel.selectedNoteId.value = null },
                    )
                }
            }
            androidx.compose.animation.AnimatedVisibility(
                visible = selectedNoteId == null,
                enter = androidx.compose.animation.fadeIn(),
                exit = androidx.compose.animation.fadeOut(),
            ) {
                // Centered hint shown whenever no note is selected.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(Icons.Default.Article, null, Modifier.size(14.dp), tint = MaterialTheme.colorScheme.surfaceBright)
                        Spacer(Modifier.height(Layout.padding.small))
                        Text("选择一条便签查看详情", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.surfaceBright)
                        Spacer(Modifier.height(Layout.padding.small))
                        Text("（请从左侧列表选择一条内容）", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.surfaceBright)
                    }
                }
            }
        }
    }
}
