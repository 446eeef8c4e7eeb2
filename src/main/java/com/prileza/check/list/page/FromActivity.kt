package com.prileza.check.list.page

import android.os.Bundle
import com.prileza.check.list.base.BaseActivity
import com.prileza.check.list.page.from.FromPage

/**
 * A check list shared by link; "id" is the link's id.
 */
class FromActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id fails the page's load, which closes the page.
        val linkId = intent.getStringExtra("id") ?: ""
        setPageContent {
            FromPage(
                linkId = linkId,
                onBack = { finish() },
            )
        }
    }
}
