/*
 * Hosts FocusSummaryPage with only a back action that finishes the activity; nothing is read from
 * the intent or saved state.
 */
package com.prileza.check.list.page.focus

import android.os.Bundle
import app.focus.sheet.FocusSummaryPage
import com.prileza.check.list.base.BaseActivity

/**
 * The focus time summary; opened without extras.
 */
class FocusSummaryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageContent {
            FocusSummaryPage(
                onBack = { finish() },
            )
        }
    }
}
