/*
 * Holds the editable state of a checklist form and saves it through CheckUseCase as either a new
 * checklist or an update. fetchCheckEntity loads an existing entity, copies its fields into the
 * form through reset and records a snapshot. After that, isEdit is true and onSave updates instead
 * of creating. Both save paths trim each label, encode the labels as SimpleCheckContent JSON, then
 * report whether a check id existed, whether a description was entered, and the item count.
 */
package com.prileza.check.list.page.create

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.check.CheckUseCase
import app.check.AnalyticsTracker as ReportUseCase
import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.SimpleCheckContent
import com.prileza.check.list.domain.room.po.content
import app.util.nowMillis
import app.util.json as appJson
import app.util.formatDate

class CreateViewModel(
    private val checkUseCase: CheckUseCase,
    private val reportUseCase: ReportUseCase,
) : ViewModel() {
    /**
     * Holds the entity being edited, or null when a new checklist is being created. It decides
     * isEdit and is the object that updateCheckList writes to.
     */
    private val srcCheckEntity = mutableStateOf<CheckEntity?>(null)

    val parentId = mutableStateOf<String?>(null)

    // 事件日期
    val timeLabel = mutableStateOf(nowMillis().formatDate())

    // 事件名称
    var title = mutableStateOf("")

    // 事件描述
    var description = mutableStateOf("")

    /**
     * Starts with one editable item whose label is CreateCheckItem's default.
     */
    val itemList = mutableStateListOf<CreateCheckItem>(CreateCheckItem(editable = true))

    // 原始的CheckList快照
    private val originalChecklistSnapshot = mutableStateOf("")

    /**
     * 是否是编辑模式
     * */
    val isEdit get() = srcCheckEntity.value != null

    /**
     * CheckList快照
     * */
    private fun getSnapshot(): String {
        // Joins the title, the description and each label in list order with no separator. Only
        // these texts count; editable flags and timeLabel are not part of the snapshot.
        val builder = StringBuilder()
        builder.append(title.value)
        builder.append(description.value)
        itemList.forEach {
            builder.append(it.label.value)
        }
        return builder.toString()
    }

    fun reportEnterCreatePage(withCheckId: Boolean) =
        reportUseCase.trackCreatePageEnter(withCheckId)

    private fun reportEnterCreatePageSaveAction(
        withCheckId: Boolean,
        withDescription: Boolean,
        checkItemCount: Int
    ) {
        reportUseCase.trackCreatePageSave(withCheckId, withDescription, checkItemCount)
    }

    fun compareSnapshot(): Boolean {
        // Returns true when the current texts equal the snapshot stored by fetchCheckEntity.
        return originalChecklistSnapshot.value == getSnapshot()
    }

    /**
     * 创建CheckList
     * */
    private suspend fun createCheckList() {
        val list = itemList.map { it.label.value.trim() }
        val checkContent = SimpleCheckContent(list)
        val contentJson = appJson.encodeToString(checkContent)
        checkUseCase.createCheckList(
            parentEventId = parentId.value,
            title = title.value.trim(),
            description = description.value.trim(),
            contentType = SimpleCheckContent::class.qualifiedName!!,
            content = contentJson,
        )
        reportEnterCreatePageSaveAction(
            false, description.value.isNotEmpty(), itemList.size
        )
    }

    fun fetchCheckEntity(id: String) {
        val entity = checkUseCase.findCheckEntity(id)
        srcCheckEntity.value = entity
        // reset must run before the snapshot is taken, so that the snapshot holds the loaded
        // values and compareSnapshot stays true until the user edits something. reset does nothing
        // when the entity is null.
        reset()
        originalChecklistSnapshot.value = getSnapshot()
    }

    /**
     * 用原始CheckEntity的内容重置编辑状态
     * */
    fun reset() {
        val entity = srcCheckEntity.value ?: return
        val content = entity.content
        // When updateTime is null, the current time is used instead.
        timeLabel.value = (entity.updateTime ?: nowMillis()).formatDate()
        title.value = entity.title ?: ""
        description.value = entity.description ?: ""
        // Items are replaced only for SimpleCheckContent; any other content leaves the current
        // itemList unchanged.
        if (content is SimpleCheckContent) {
            itemList.clear()
            content.items.forEach {
                itemList.add(
                    CreateCheckItem(editable = true, label = it)
                )
            }
        }
    }

    // Whether the edits were restored from a draft; setRestoreFlagCoroutine sets it.
    val restored = mutableStateOf(false)

    fun setRestoreFlag(value: Boolean) { restored.value = value }

    /**
     * 提交CheckList
     * */
    suspend fun onSave() {
        if (isEdit) {
            updateCheckList()
        } else {
            createCheckList()
        }
    }

    private suspend fun updateCheckList() {
        val checkEntity = srcCheckEntity.value ?: return
        val list = itemList.map { it.label.value.trim() }
        val checkContent = SimpleCheckContent(list)
        val contentJson = appJson.encodeToString(checkContent)
        // These assignments write onto the same object held in srcCheckEntity, so a later reset
        // shows the saved values.
        checkEntity.title = title.value.trim()
        checkEntity.description = description.value.trim()
        checkEntity.contentType = SimpleCheckContent::class.qualifiedName
        checkEntity.contentJson = contentJson
        checkEntity.updateTime = nowMillis()
        checkUseCase.updateCheckList(checkEntity)
        // itemList.size counts every item, including items with blank labels.
        reportEnterCreatePageSaveAction(
            true, description.value.isNotEmpty(), itemList.size
        )
    }
}
