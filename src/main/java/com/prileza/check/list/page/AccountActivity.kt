package com.prileza.check.list.page

import android.content.Intent
import android.os.Bundle
import app.account.page.AccountPage
import app.page.shareByType
import com.prileza.check.app.util.ResultDispatcher
import login.AccountPlatform
import com.prileza.check.list.base.BaseActivity

class AccountActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both this close handler and the page's own onBack finish the activity.
        setBaseContent(
            goLoginCancel = { finish() },
        ) {
            AccountPage(
                onPass = {
                    startActivity(
                        Intent(
                            this,
                            PassActivity::class.java
                        )
                    )
                },
                onEmail = {
                    startActivity(
                        Intent(
                            this,
                            EmailActivity::class.java
                        )
                    )
                },
                onThirdPartyLogin = { platform: AccountPlatform ->
                    shareByType(platform, this)
                },
                onBack = { finish() }
            )
        }
    }

    /**
     * Forwards every result, whatever its request code, to ResultDispatcher after the
     * framework's default handling, so flows started from this screen (such as sharing) receive
     * their outcome here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ResultDispatcher.dispatch(this, requestCode, resultCode, data)
    }

}
