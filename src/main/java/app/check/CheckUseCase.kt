/*
 * Rebuilds the commit state of a checklist from its definition, plus an optional saved draft.
 */
package app.check

import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.CheckTempEntity
import com.prileza.check.list.domain.room.po.SimpleCheckContent
import com.prileza.check.list.domain.room.po.SimpleCommitItem
import com.prileza.check.list.domain.room.po.SimpleCommitItemStoreWrap
import com.prileza.check.list.domain.room.po.content
import app.detail.share.sortCheckItems
import app.util.JsonConfig

/**
 * Returns the remark, the remark time and the items; with no usable draft, this is an empty
 * remark, a null time and the unchecked items.
 */
fun buildCommitItems(
    checkEntity: CheckEntity,
    storage: CheckTempEntity?,
): Triple<String, Long?, List<SimpleCommitItem>> {
    // 解析基础数据
    val store = ArrayList<SimpleCommitItem>()
    val content = checkEntity.content
    // Only SimpleCheckContent supplies items, so any other content type gives an empty item list.
    if (content is SimpleCheckContent)
        content.items.forEach {
            store.add(SimpleCommitItem(it))
        }
    var remark = ""
    var remarkTime: Long? = null
    // The draft is used only when its contentType equals the simple class name
    // SimpleCommitItemStoreWrap.
    if (storage != null && storage.contentType == SimpleCommitItemStoreWrap::class.simpleName) {
        val storageContent = storage.contentJson
        if (storageContent != null) {
            val storeWrap = JsonConfig.json.decodeFromString<SimpleCommitItemStoreWrap>(storageContent)
            // Saved items are matched by content text, and on duplicate text the last saved entry
            // wins; items whose text changed keep their unchecked default.
            val cacheMap = storeWrap.list.associateBy { item -> item.content }
            store.forEach {
                val target = cacheMap[it.content]
                if (target != null) {
                    it.checkedTime = target.checkedTime
                    it.checked.value = target.checked
                }
            }
            remark = storeWrap.remark
            remarkTime = storeWrap.markTime
        }
        // Sorting runs whenever the contentType matches, even if contentJson is null, but is
        // skipped when there is no draft.
        val pinned = sortCheckItems(store)
        store.clear()
        store.addAll(pinned)
    }
    return Triple(remark, remarkTime, store)
}
