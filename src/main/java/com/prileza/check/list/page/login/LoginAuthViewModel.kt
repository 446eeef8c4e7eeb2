/*
 * Confirms a QR code login by passing the code id to appxLoginForQrCode, suspending until that
 * call returns.
 */
package com.prileza.check.list.page.login

import androidx.lifecycle.ViewModel
import app.check.UserUseCase
import app.api.appxLoginForQrCode

class LoginAuthViewModel(
    private val userUseCase: UserUseCase,
) : ViewModel() {

    suspend fun auth(qrCodeId: String) {
        appxLoginForQrCode(qrCodeId)
    }

}
