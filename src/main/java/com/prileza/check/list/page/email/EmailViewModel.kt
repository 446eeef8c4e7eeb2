package com.prileza.check.list.page.email

import androidx.lifecycle.ViewModel
import app.api.appxAttachEmail
import app.api.appxEmailVerifyCode
import app.check.UserUseCase

class EmailViewModel(
    private val userUseCase: UserUseCase,
) : ViewModel() {

    /**
     * Has the server mail a verification code to the address.
     */
    suspend fun sendCode(email: String) {
        appxEmailVerifyCode(email)
    }

    suspend fun bindEmail(email: String, code: String) {
        appxAttachEmail(email, code)
    }

    /**
     * Reloads the account details so the bound address shows.
     */
    suspend fun confirmBind() {
        userUseCase.queryUserAccountInfo()
    }
}
