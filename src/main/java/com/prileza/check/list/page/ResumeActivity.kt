package com.prileza.check.list.page

import android.os.Bundle
import com.prileza.check.list.base.BaseActivity
import com.prileza.check.list.page.resume.ResumePage

/**
 * A checklist from the recycle bin, given by the string "id", to restore or delete for good.
 */
class ResumeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra("id") ?: ""
        setBasicContent {
            ResumePage(
                checkId = id,
                onBack = { finish() },
            )
        }
    }

}
