/*
 * Shows the color settings page through setBaseContent and saves AppConfigStore each time the
 * activity pauses. The page's close callback calls finish, which passes through onPause, so
 * closing the page also saves.
 */
package com.prileza.check.list.page.general

import android.os.Bundle
import com.prileza.check.list.base.BaseActivity
import com.prileza.check.list.page.general.color.ColorConfigPage as ColorConfigScreen
import com.prileza.check.list.widget.base.AppConfigStore
import kotlinx.coroutines.runBlocking

class ColorConfigActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBaseContent {
            ColorConfigScreen {
                finish()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // runBlocking holds the main thread until the suspend save returns.
        runBlocking {
            AppConfigStore.save(this@ColorConfigActivity)
        }
    }

}
