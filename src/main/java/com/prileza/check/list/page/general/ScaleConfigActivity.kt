/*
 * Shows ScaleConfigScreen as the base content and saves AppConfigStore on every pause. Both a
 * back-out through the screen's callback (finish) and leaving the app save the config.
 */
package com.prileza.check.list.page.general

import android.os.Bundle
import com.prileza.check.list.base.BaseActivity
import com.prileza.check.list.widget.base.AppConfigStore
import kotlinx.coroutines.runBlocking
import scaleconfig.ScaleConfigScreen

class ScaleConfigActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBaseContent {
            ScaleConfigScreen {
                finish()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // This blocks the UI thread for the whole save so that it completes before pause returns.
        runBlocking {
            AppConfigStore.save(this@ScaleConfigActivity)
        }
    }

}
