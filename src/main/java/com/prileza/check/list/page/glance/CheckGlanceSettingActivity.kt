package com.prileza.check.list.page.glance

import android.os.Bundle
import app.check.glance.CheckGlanceSettingPage
import com.prileza.check.list.base.BaseActivity

/**
 * Settings of one check widget. MainActivity passes the widget's id as the string "id".
 */
class CheckGlanceSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra("id")?.toIntOrNull()
        // Without a widget id there is nothing to set.
        if (id == null) {
            finish()
            return
        }
        setPageContent {
            CheckGlanceSettingPage(id = id, onBack = { finish() })
        }
    }
}
