package com.prileza.check.list.page

import android.os.Bundle
import com.prileza.check.list.base.BaseActivity
import com.prileza.check.list.page.web.WebViewPage

/**
 * Shows one web page: "url" is the address, "title" the bar's title (no bar without it).
 */
class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url") ?: ""
        setPageContent {
            WebViewPage(
                title = title,
                url = url,
                onBack = { finish() },
            )
        }
    }
}
