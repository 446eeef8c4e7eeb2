/*
 * Serializable settings holder: a gesture flag, a Boolean per MainTabItem and an ordered tab list,
 * defaulting to enabled and empty.
 */
package com.prileza.check.list.domain.room.po

import com.prileza.check.list.page.main.MainTabItem
import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, fields missing from stored data decode to these defaults.
 */
@Serializable
data class CalendarStoreEntity(

    var contentGestureEnable: Boolean = true,
    var enableMap: Map<MainTabItem, Boolean> = emptyMap(),
    var orderList: List<MainTabItem> = emptyList(),

    )
