/*
 * Runs a QR code login: fetchQrCode stores a new code id and clears expired, then fetchQrCodeState
 * is called with that id, setting expired when the lookup returns null and saving the account
 * through UserUseCase once one arrives. refreshQrCode clears the id and sets expired until
 * fetchQrCode runs again.
 */
package com.prileza.check.list.page.login

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.check.UserUseCase
import app.api.appxGetLoginQrCode
import app.api.appxGetLoginQrCodeResult

class LoginQrViewModel(
    private val userUseCase: UserUseCase,
) : ViewModel() {

    val userLoginFlow = userUseCase.userInfo

    val qrCodeId = mutableStateOf<String?>(null)

    val expired = mutableStateOf(false)

    suspend fun fetchQrCode() {
        qrCodeId.value = appxGetLoginQrCode()
        expired.value = false
    }

    // Returns true once polling can stop: the code has expired or the login was saved.
    suspend fun fetchQrCodeState(qrCodeId: String): Boolean {
        val data = appxGetLoginQrCodeResult(qrCodeId)
        if (data == null) {
            expired.value = true
            return true
        }
        // A result with no accountInfo returns false, so polling goes on.
        val accountInfo = data.accountInfo ?: return false
        userUseCase.saveUserInfo(accountInfo)
        return true
    }

    fun refreshQrCode() {
        qrCodeId.value = null
        expired.value = true
    }

}
