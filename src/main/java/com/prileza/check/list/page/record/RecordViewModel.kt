package com.prileza.check.list.page.record

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.util.JsonConfig
import com.prileza.check.list.domain.room.po.SimpleCheckContent
import com.prileza.check.list.domain.room.po.SimpleCommitItemStoreClass
import com.prileza.check.list.domain.room.po.SimpleCommitItemStoreWrap
import app.check.CheckUseCase
import com.prileza.check.list.domain.room.po.CheckRecordEntity

/**
 * One saved record of a checklist, shown read-only and deletable.
 */
class RecordViewModel(
    private val checkUseCase: CheckUseCase,
) : ViewModel() {

    val recordState: MutableState<CheckRecordEntity?> = mutableStateOf(null)

    // Loads the record with this id; null when it is missing or deleted.
    suspend fun deal(id: String) {
        recordState.value = checkUseCase.queryAllCheckRecord().find { it.id == id }
    }

    // Deletes the record with this id, then calls back.
    suspend fun commit(id: String, onFinish: () -> Unit) {
        val record = recordState.value?.takeIf { it.id == id }
            ?: checkUseCase.queryAllCheckRecord().find { it.id == id }
        if (record != null) {
            checkUseCase.deleteCheckRecordList(listOf(record))
            recordState.value = null
        }
        onFinish()
    }

    /** The record's items with their results: a saved draft's states, or the list's plain items. */
    fun recordItems(): List<SimpleCommitItemStoreClass> {
        val record = recordState.value ?: return emptyList()
        val json = record.contentJson ?: return emptyList()
        return when (record.contentType) {
            SimpleCommitItemStoreWrap::class.simpleName ->
                JsonConfig.json.decodeFromString<SimpleCommitItemStoreWrap>(json).list
            SimpleCheckContent::class.qualifiedName ->
                JsonConfig.json.decodeFromString<SimpleCheckContent>(json).items.map { SimpleCommitItemStoreClass(it, null, 0L) }
            else -> emptyList()
        }
    }

    /** The ids of the record's files. */
    fun recordFileIds(): List<String> =
        recordState.value?.files?.let { JsonConfig.json.decodeFromString<List<String>>(it) }.orEmpty()
}
