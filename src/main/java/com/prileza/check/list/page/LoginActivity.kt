/*
 * Hosts the login page and supplies its callbacks: opening the policy and contract web views,
 * sharing by a selected type, starting the main activity and closing.
 */
package com.prileza.check.list.page

import android.content.Intent
import android.os.Bundle
import app.page.openWebView
import app.page.shareByType
import com.prileza.check.app.util.ResultDispatcher
import app.webview.WebViewItem
import com.prileza.check.list.base.BaseActivity
import login.LoginPage
import org.koin.core.component.KoinComponent

class LoginActivity : BaseActivity(), KoinComponent {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is handed to ResultDispatcher with this activity, after the
        // superclass has handled it.
        ResultDispatcher.dispatch(this, requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageContent {
            LoginPage(
                openPolicy = { openWebView(this, WebViewItem.POLICY) },
                openContract = { openWebView(this, WebViewItem.CONTRACT) },
                shareTo = { selectType -> shareByType(selectType, this) },
                goToMainPage = { startActivity(Intent(this, MainActivity::class.java)) },
                pressBack = { finish() },
            )
        }
    }

}
