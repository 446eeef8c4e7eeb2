package com.prileza.check.list.page

import android.os.Bundle
import app.page.OverlayPage
import com.prileza.check.list.base.BaseActivity

/**
 * The overlay window settings, opened from the settings page without extras.
 */
class OverlayActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageContent {
            OverlayPage(
                onBack = { finish() },
            )
        }
    }
}
