/*
 * Runs one load of the main view model from suspend code, with no repeat.
 */
package app.mainpage

import com.prileza.check.list.page.main.MainViewModel

suspend fun MainModelRefreshSuspend(
    model: MainViewModel,
) {
    model.load()
}
