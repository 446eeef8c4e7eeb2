package com.prileza.check.list.page.history

import com.prileza.check.list.domain.room.po.CheckRecordEntity

/**
 * The time a record is sorted and grouped by: its mark time, or its creation time when unmarked.
 */
val CheckRecordEntity.sortedTime: Long?
    get() = markTime ?: createTime
