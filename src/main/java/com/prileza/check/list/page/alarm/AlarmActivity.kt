package com.prileza.check.list.page.alarm

import android.content.Intent
import android.os.Bundle
import com.prileza.check.list.base.BaseActivity

/**
 * The alarm list, opened from the check tab with no extras. Its help entry opens the screen that
 * explains how to keep alarms from being stopped.
 */
class AlarmActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageContent {
            AlarmPage(
                onNoAlarm = { startActivity(Intent(this, NoAlarmActivity::class.java)) },
                onBack = { finish() },
            )
        }
    }
}
