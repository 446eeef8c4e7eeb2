package com.prileza.check.list.page

import android.content.Intent
import android.os.Bundle
import com.prileza.check.list.base.BaseActivity
import com.prileza.check.list.page.history.HistoryPage

/**
 * Records of the check list given by "checkId", or of every check list when there is none.
 */
class HistoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val checkId = intent.getStringExtra("checkId")
        setPageContent {
            HistoryPage(
                checkId = checkId,
                onRecord = { id ->
                    startActivity(Intent(this, RecordActivity::class.java).putExtra("id", id))
                },
                onBack = { finish() },
            )
        }
    }
}
