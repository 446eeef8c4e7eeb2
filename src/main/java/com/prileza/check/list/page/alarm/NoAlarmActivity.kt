package com.prileza.check.list.page.alarm

import android.os.Bundle
import app.alarm.ui.NoAlarmPage
import com.prileza.check.list.base.BaseActivity

/**
 * Explains what to set so alarms are not stopped. Opened from settings and the alarm list with no
 * extras.
 */
class NoAlarmActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageContent {
            NoAlarmPage(onBack = { finish() })
        }
    }
}
