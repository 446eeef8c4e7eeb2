/*
 * Bundles the values a check widget form carries. Every property is nullable, so any field, list
 * or entity may be absent.
 */
package app.check.widget

import com.prileza.check.list.domain.room.po.CheckEntity
import com.prileza.check.list.domain.room.po.CheckTempEntity
import com.prileza.check.list.domain.room.po.SimpleCommitItem

data class CheckWidgetFormData(
    val id: String?,
    val title: String?,
    val remark: String?,
    val markTime: Long?,
    val itemList: List<SimpleCommitItem>?,
    val checkValue: CheckEntity?,
    val checkTempEntityValue: CheckTempEntity?,
)
