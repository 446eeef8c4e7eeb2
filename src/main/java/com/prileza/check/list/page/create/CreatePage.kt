/*
 * Builds the create and edit page around a CreateViewModel obtained from Koin. That model holds
 * the title, the description, the item rows, the time label and the edit flag. An effect keyed on
 * the ids seeds the model. The text fields write straight into its state, and the top bar's save
 * runs saveCoroutine with onBack. The confirm dialog used by restore is not drawn inside this
 * Column. It is registered in the popup map, so it renders wherever that map is drawn.
 */
package com.prileza.check.list.page.create

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.list.base.CommonConfirmDialogState
import com.prileza.check.list.base.CommonConfirmDialog
import com.prileza.check.list.base.LocalPopupMapState
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Creates a check list (in the folder parentId names, when given), or edits the one with the
 * given id: title, description and one row per item. Saving closes the page; while an edit
 * differs from the list as loaded, 恢复 offers to bring the loaded list back.
 */
@Composable
fun CreatePage(
    id: String?,
    parentId: String?,
    onBack: () -> Unit,
) {
    // Save and restore run in this composition-bound scope, so they are cancelled if the page
    // leaves the composition.
    val scope = rememberCoroutineScope()
    val model = koinViewModel<CreateViewModel>()
    // The same dialog state across recompositions. It is the instance registered in the popup map
    // at the end and the one handed to RestoreEditContinuation.
    val confirmState = remember { CommonConfirmDialogState() }

    // Runs on the first composition and again only when id or parentId changes. parentId is set
    // before the fetch. Only an edit fetches, and the report passes true exactly when an id was
    // given.
    LaunchedEffect(id, parentId) {
        model.parentId.value = parentId
        if (id != null) model.fetchCheckEntity(id)
        model.reportEnterCreatePage(id != null)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextButton(onClick = onBack) { Text("返回") }
            // The heading follows the model's isEdit, not the id parameter directly.
            Text(if (model.isEdit) "编辑检查单" else "新建检查单")
            Button(
                onClick = { scope.launch { saveCoroutine(model, onBack) } },
            ) { Text("保存") }
        }
        Text(
            text = model.timeLabel.value,
            modifier = Modifier.padding(horizontal = 16.dp),
        )
        // weight(1f) lets the list take the height left under the top bar and time label, so only
        // the list scrolls.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                OutlinedTextField(
                    value = model.title.value,
                    onValueChange = { model.title.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("标题") },
                    singleLine = true,
                )
            }
            item {
                OutlinedTextField(
                    value = model.description.value,
                    onValueChange = { model.description.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("描述") },
                )
            }
            // Rows have no key, so they are matched by position. The label number is index + 1:
            // after the second of three rows is removed, the old third row reads 检查项 2. A row
            // whose editable is false shows a disabled field.
            itemsIndexed(model.itemList) { index, item ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        value = item.label.value,
                        onValueChange = { item.label.value = it },
                        modifier = Modifier.weight(1f),
                        enabled = item.editable.value,
                        label = { Text("检查项 ${index + 1}") },
                        singleLine = true,
                    )
                    // The last row stays, so the list always has one row to type in.
                    if (model.itemList.size > 1) {
                        // Removes this row object itself. The button is not drawn when one row
                        // remains.
                        TextButton(onClick = { model.itemList.remove(item) }) { Text("删除") }
                    }
                }
            }
            item {
                // New rows start empty and editable.
                TextButton(onClick = { model.itemList.add(CreateCheckItem(editable = true)) }) {
                    Text("添加检查项")
                }
            }
            // Checked on every recomposition: the restore button appears only in edit mode and
            // only while compareSnapshot reports a difference.
            if (model.isEdit && !model.compareSnapshot()) {
                item {
                    // RestoreEditContinuation gets confirmState so it can ask through the dialog
                    // registered below.
                    TextButton(onClick = { scope.launch { RestoreEditContinuation(confirmState, model) } }) {
                        Text("恢复")
                    }
                }
            }
        }
    }
    // Reassigned on every recomposition under the same key, so the map keeps one dialog entry for
    // this page.
    LocalPopupMapState.current.composables["create_page"] = { CommonConfirmDialog(confirmState) }
}
