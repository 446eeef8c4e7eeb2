/*
 * Hosts the settings screen. onCreate passes SettingPage a callback for each action. Each callback
 * starts a fixed in-app screen with an explicit Intent, opens a URL through an implicit view
 * intent, or finishes this activity. The callbacks share no state, and each tap starts a separate
 * activity on top of this one.
 */
package com.prileza.check.list.page

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.prileza.check.list.base.BaseActivity
import com.prileza.check.list.page.alarm.NoAlarmActivity
import com.prileza.check.list.page.general.GeneralActivity

import app.setting.SettingPage

class SettingActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBasicContent {
            SettingPage(
                onBrowser = { openUrl(it) },
                onGeneral = { openGeneral() },
                onAbout = { openAbout() },
                onAccount = { openAccount() },
                onBind = { openBind() },
                onRecycle = { openRecycle() },
                onWidget = { openWidget() },
                onOverlay = { openOverlay() },
                onNoAlarm = { openNoAlarm() },
                onVip = { openVip() },
                onLogin = { openLogin() },
                onBack = { closeActivity() },
            )
        }
    }

    private fun openAbout() {
        startActivity(Intent(this, AboutActivity::class.java))
    }

    private fun openAccount() {
        startActivity(Intent(this, AccountActivity::class.java))
    }

    private fun openBind() {
        startActivity(Intent(this, BindActivity::class.java))
    }

    /**
     * The URL goes out as an implicit ACTION_VIEW intent with only the parsed Uri as data, so the
     * system chooses which installed app handles it.
     */
    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    private fun openRecycle() {
        startActivity(Intent(this, RecycleActivity::class.java))
    }

    private fun openWidget() {
        startActivity(Intent(this, WidgetActivity::class.java))
    }

    private fun openOverlay() {
        startActivity(Intent(this, OverlayActivity::class.java))
    }

    private fun openNoAlarm() {
        startActivity(Intent(this, NoAlarmActivity::class.java))
    }

    private fun openVip() {
        startActivity(Intent(this, VipActivity::class.java))
    }

    private fun openLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
    }

    /**
     * The page's onBack callback ends here, so going back from the settings page closes this
     * activity through finish().
     */
    private fun closeActivity() {
        finish()
    }

    private fun openGeneral() {
        val intent = Intent(this, GeneralActivity::class.java)
        startActivity(intent)
    }

}
