/*
 * Renders one row of a folder-selection sheet that switches between an inline folder-name input
 * and a create-folder entry, depending on sheetState.visible. The constructor supplies the sheet
 * state, coroutine scope, existing folders and callbacks, and the composable reads them on each
 * recomposition. On submit, typed text is validated against the folders, passed trimmed to
 * onSubmit in the scope, and the input closes afterwards. invoke lets an instance be called like a
 * composable with the item scope.
 */
package com.prileza.check.list.base

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue

import com.prileza.check.list.domain.model.IFolderModel
import com.prileza.check.list.page.create.CreateAddItem

import folder.body.CreateFolderRowInput
import folder.body.validateFolderName

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.theme.Layout
import app.list.base.CommonConfirmDialogState as ConfirmState
import app.list.base.SelectFolderActionSheetState

class SelectFolderItemContent(
    private val sheetState: SelectFolderActionSheetState,
    private val scope: CoroutineScope,
    private val onSubmit: suspend (folderName: String) -> Unit,
    private val folders: List<IFolderModel>,
    private val index: Int,
    private val selectedCount: State<Int>,
    private val syncedState: State<Boolean>,
    private val pendingState: State<Boolean>,
    private val confirmState: ConfirmState,
    private val onSync: () -> Unit,
    private val onHide: () -> Unit,
) {
    @Composable
    fun SelectFolderItem(item: LazyItemScope) {
        // animateContentSize animates the height change when the row swaps between the input and
        // the create entry.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize()
        ) {
            // Everything remembered in this branch leaves composition when visible turns false, so
            // reopening starts with an empty field, submitting reset to false and a new focus
            // request.
            if (sheetState.visible.value) {
                val keyboardText = remember {
                    mutableStateOf(
                        TextFieldValue("")
                    )
                }
                val focusRequester = remember {
                    FocusRequester()
                }
                // derivedStateOf recomputes only when keyboardText changes; folders is a plain
                // list, read as captured when this remember first ran.
                val filterName by remember {
                    derivedStateOf {
                        validateFolderName(folders, keyboardText.value.text, null)
                    }
                }

                // Keyed on Unit, so focus is requested once per entry into this branch, not on
                // every keystroke.
                LaunchedEffect(Unit) {
                    // 请求焦点
                    focusRequester.requestFocus()
                }

                val nameInput = filterName
                // An empty or blank field is never flagged; the flag is raised only when text is
                // present but validation yields null or empty.
                val nameIsRule = keyboardText.value.text.isNotBlank() && nameInput.isNullOrEmpty()
                // Blocks a second submit while onSubmit is still suspended.
                val submitting = remember { mutableStateOf(false) }

                CreateFolderRowInput(
                    nameInput,
                    nameIsRule,
                    focusRequester,
                    keyboardText.value,
                    { it: TextFieldValue ->
                        keyboardText.value = it
                    },
                    {
                        // Two quick taps: the first sets the flag and launches, and the second
                        // sees true and is ignored.
                        if (!submitting.value) {
                            submitting.value = true
                            // invokeOnCompletion resets the flag whether the job completes, fails
                            // or is cancelled, so a failed submit leaves the input open and
                            // usable.
                            scope.launch {
                                // "  Work " is passed as "Work"; the sheet hides only if onSubmit
                                // returns without throwing.
                                onSubmit(keyboardText.value.text.trim())
                                sheetState.visible.value = false
                            }.invokeOnCompletion { submitting.value = false }
                        }
                    },
                    {
                        // Cancel closes the input without calling onSubmit, and the typed text is
                        // dropped with the branch.
                        sheetState.visible.value = false
                    }
                )
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            bottom = Layout.padding.medium
                        )
                ) {
                    CreateAddItem(
                        "创建文件夹",
                        {
                            // Each click builds a new SelectionSyncAction from the constructor
                            // values and runs it in scope, so it may suspend without blocking
                            // composition.
                            scope.launch {
                                // 显示输入文件夹名称框
                                SelectionSyncAction(index, selectedCount, syncedState, pendingState, confirmState, onSync, onHide, sheetState)()
                            }
                        }
                    )
                }
            }
        }
    }

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        SelectFolderItem(itemScope)
    }
}
