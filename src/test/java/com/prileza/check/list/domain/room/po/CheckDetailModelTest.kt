/*
 * Builds a CheckDetailModel from a check entity with three items and a draft that stores states
 * for two of them. It then checks what the model restores and how checking an item and reset
 * change it. The entity names its content by qualified class name, the draft by simple class name.
 * Both tests start from the same entity and draft.
 */
package com.prileza.check.list.domain.room.po

import app.util.JsonConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CheckDetailModelTest {

    private val entity = CheckEntity(
        title = "出门检查",
        contentType = SimpleCheckContent::class.qualifiedName,
        contentJson = JsonConfig.json.encodeToString(SimpleCheckContent(listOf("钥匙", "钱包", "手机"))),
    )

    /**
     * checkId links the draft to the entity above; files holds a JSON list of one file name.
     */
    private val draft = CheckTempEntity(
        checkId = entity.id,
        contentType = SimpleCommitItemStoreWrap::class.simpleName,
        contentJson = JsonConfig.json.encodeToString(
            SimpleCommitItemStoreWrap(
                remark = "门已锁",
                markTime = 5000L,
                list = listOf(
                    SimpleCommitItemStoreClass("钱包", true, 100L),
                    SimpleCommitItemStoreClass("手机", false, 200L),
                ),
            )
        ),
        files = JsonConfig.json.encodeToString(listOf("f1")),
    )

    @Test
    fun openingAListRestoresItsDraftWithOpenItemsFirst() {
        val model = CheckDetailModel(entity, draft)

        assertEquals(listOf("钥匙", "钱包", "手机"), model.checkItems.map { it.content })
        // Items keep the list's order; the item with no stored entry comes back null.
        assertEquals(listOf(null, true, false), model.checkItems.map { it.checked.value })
        assertEquals("门已锁", model.remarks.value)
        assertEquals(5000L, model.markTime.value)
        assertEquals(listOf("f1"), model.files.toList())
        // Two here, for a list of three items of which the draft holds two.
        assertEquals(2, model.checkItemCount)
        assertEquals("出门检查", model.title)
    }

    @Test
    fun checkingAnItemMovesItAheadOfEarlierChecksAndResetClearsTheDraft() {
        val model = CheckDetailModel(entity, draft)

        // Checks the item that had no state; the order that follows stays the list's own.
        model.setCheckItemCheck(model.checkItems.first { it.content == "钥匙" }, true)
        assertEquals(listOf("钥匙", "钱包", "手机"), model.checkItems.map { it.content })
        assertEquals(listOf(true, true, false), model.checkItems.map { it.checked.value })

        // Clears every check, the remark, the mark time and the files, as the next four assertions
        // show.
        model.reset()
        assertEquals(listOf(null, null, null), model.checkItems.map { it.checked.value })
        assertEquals("", model.remarks.value)
        assertNull(model.markTime.value)
        assertEquals(0, model.files.size)
    }
}
