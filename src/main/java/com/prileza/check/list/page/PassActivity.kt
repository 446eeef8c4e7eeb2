/*
 * Hosts the password page and passes finish both as goLoginCancel and as the page's back action.
 */
package com.prileza.check.list.page

import android.os.Bundle
import com.prileza.check.list.base.BaseActivity
import passpage.PassPage

/**
 * Sets the signed-in user's password.
 */
class PassActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageContent(goLoginCancel = { finish() }) {
            PassPage(onBack = { finish() })
        }
    }

}
