/*
 * Refreshes the view model, then prints and swallows any exception.
 */
package app.vip

import com.prileza.check.list.page.vip.VipViewModel

suspend fun refreshVip(model: VipViewModel) {
    try {
        model.refresh()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
