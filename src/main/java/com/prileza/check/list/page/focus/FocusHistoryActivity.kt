/*
 * Shows the focus history page inside the base activity's content. Choosing a record starts
 * FocusDetailActivity, passing the value it receives under the "id" extra. The back action
 * finishes this activity.
 */
package com.prileza.check.list.page.focus

import android.content.Intent
import android.os.Bundle
import com.prileza.check.list.base.BaseActivity

class FocusHistoryActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBasicContent {
            FocusHistoryPage(
                onDetail = {
                    val intent = Intent(this, FocusDetailActivity::class.java)
                    intent.putExtra("id", it)
                    startActivity(intent)
                },
                onBack = {
                    finish()
                },
            )
        }
    }
}
