package com.prileza.check.list.domain.room.po

import com.prileza.check.list.page.main.MainTabItem
import kotlinx.serialization.Serializable

/**
 * Main page tab settings, stored as JSON in a content row. Defaults let decoding succeed when stored data lacks a field.
 */
@Serializable
data class MainStoreEntity(
    var showTabLabel: Boolean = true,
    var enableMap: Map<MainTabItem, Boolean> = emptyMap(),
    var orderList: List<MainTabItem> = emptyList(),
)
