package com.prileza.check.list.page.history

import com.prileza.check.list.page.main.focus.RecordListType
import kotlinx.serialization.Serializable

/**
 * What the history page keeps between visits, stored as JSON.
 */
@Serializable
class CheckHistoryStoreEntity(
    var recordListType: RecordListType = RecordListType.List,
)
