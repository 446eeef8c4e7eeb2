package com.prileza.check.list.page

import android.os.Bundle
import com.prileza.check.list.base.BaseActivity
import com.prileza.check.list.page.record.RecordPage

/**
 * One saved record of a checklist, given by "id": its items, remark and files; it can be deleted.
 */
class RecordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra("id") ?: ""
        setPageContent {
            RecordPage(
                id = id,
                onBack = { finish() },
            )
        }
    }
}
