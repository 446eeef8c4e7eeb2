package com.prileza.check.list.page

import android.os.Bundle
import app.page.WidgetPage
import com.prileza.check.list.base.BaseActivity

/**
 * The home-screen widgets screen, opened from settings with no extras.
 */
class WidgetActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageContent {
            // No help page for adding widgets is named anywhere in the app, so the help entry
            // opens nothing.
            WidgetPage(onHelp = {}, onBack = { finish() })
        }
    }
}
