package com.prileza.check.list.page.glance

import android.os.Bundle
import app.check.glance.TaskGlanceSettingPage
import com.prileza.check.list.base.BaseActivity

/**
 * Settings of one task widget. MainActivity passes the widget's id as the string "id".
 */
class TaskGlanceSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appWidgetId = intent.getStringExtra("id")?.toIntOrNull()
        // Without a widget id there is nothing to set.
        if (appWidgetId == null) {
            finish()
            return
        }
        setPageContent {
            TaskGlanceSettingPage(appWidgetId = appWidgetId, onBack = { finish() })
        }
    }
}
