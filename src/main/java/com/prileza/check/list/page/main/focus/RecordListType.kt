package com.prileza.check.list.page.main.focus

import kotlinx.serialization.Serializable

/**
 * How a record history is shown: as a dated list or on a calendar.
 */
@Serializable
enum class RecordListType {
    List,
    Calendar,
}
