/*
 * Resolves a record id, from saved state before the launch intent, and hands it to
 * FocusDetailPage, whose back action finishes the activity.
 */
package com.prileza.check.list.page.focus

import android.os.Bundle
import app.list.base.showToast
import com.prileza.check.list.base.BaseActivity

/**
 * Shows one focus record given by the string extra "id".
 */
class FocusDetailActivity : BaseActivity() {

    private val keyId = "id"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = savedInstanceState?.getString(keyId) ?: intent.getStringExtra(keyId)
        if (id.isNullOrEmpty()) {
            showToast("😥 记录id为空！")
            finish()
            // finish() only schedules the close, so this return keeps an empty id from reaching
            // setPageContent.
            return
        }
        setPageContent {
            FocusDetailPage(
                focusId = id,
                onBack = { finish() },
            )
        }
    }
}
