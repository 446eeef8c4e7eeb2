/*
 * Shows the color configuration page and refreshes every widget through WidgetUpdater each time
 * the screen pauses.
 */
package com.prileza.check.list.page

import android.os.Bundle
import com.prileza.check.list.base.BaseActivity
import com.prileza.check.list.page.general.color.ColorConfigPage
import com.prileza.check.list.widget.base.WidgetUpdater
import kotlinx.coroutines.runBlocking

class ColorConfigActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBaseContent {
            ColorConfigPage(
                onBack = { finish() },
            )
        }
    }

    /**
     * Runs on every pause, including when onBack calls finish(), so leaving the page by back also
     * refreshes the widgets.
     */
    override fun onPause() {
        super.onPause()
        // Blocks until the widgets are updated
        runBlocking {
            WidgetUpdater.updateAllWidget(this@ColorConfigActivity)
        }
    }

}
