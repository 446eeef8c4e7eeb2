/*
 * Stores two boolean flags for each widget in CheckWidgetStore, under keys that end in the widget
 * id, so every widget keeps its own values. The getters turn stored values into Boolean flows, and
 * the setters write suspendingly.
 */
package app.glance.base

import app.prefs.CheckWidgetStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * For example, id 7 gives the key glance_show_menu_7.
 */
fun showMenuKey(appWidgetId: Int) = "glance_show_menu_$appWidgetId"
fun vipAllowedKey(appWidgetId: Int) = "glance_check_vip_allowed_$appWidgetId"

// A missing value counts as false.
fun getWidgetShowMenu(appWidgetId: Int): Flow<Boolean> =
    CheckWidgetStore.observeBoolean(showMenuKey(appWidgetId)).map { it == true }

suspend fun setWidgetShowMenu(appWidgetId: Int, show: Boolean) {
    CheckWidgetStore.putBoolean(showMenuKey(appWidgetId), show)
}

/**
 * As with the menu flag, a missing value reads as false.
 */
fun getWidgetVipAllowed(appWidgetId: Int): Flow<Boolean> =
    CheckWidgetStore.observeBoolean(vipAllowedKey(appWidgetId)).map { it == true }

suspend fun setWidgetVipAllowed(appWidgetId: Int, allowed: Boolean) {
    CheckWidgetStore.putBoolean(vipAllowedKey(appWidgetId), allowed)
}
