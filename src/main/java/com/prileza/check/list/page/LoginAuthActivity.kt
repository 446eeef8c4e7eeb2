package com.prileza.check.list.page

import android.os.Bundle
import app.list.base.showToast
import com.prileza.check.list.base.BaseActivity
import login.LoginAuthPage

/**
 * Authorises the desktop sign-in whose QR code was scanned; the code's id comes as the string
 * "id".
 */
class LoginAuthActivity : BaseActivity() {

    private val keyId = "id"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val qrCodeId = savedInstanceState?.getString(keyId) ?: intent.getStringExtra(keyId)
        if (qrCodeId.isNullOrEmpty()) {
            showToast("😥 二维码id为空！")
            finish()
            return
        }
        setPageContent(goLoginCancel = { finish() }) {
            LoginAuthPage(
                qrCodeId = qrCodeId,
                onBack = { finish() },
            )
        }
    }

}
