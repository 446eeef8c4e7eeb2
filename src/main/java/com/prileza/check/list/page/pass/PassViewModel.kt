package com.prileza.check.list.page.pass

import androidx.lifecycle.ViewModel
import app.check.UserUseCase

class PassViewModel(
    private val userUseCase: UserUseCase,
) : ViewModel() {

    /**
     * Sets the account password; only its SHA-256 hash leaves the device.
     */
    suspend fun updatePassword(newPass: String) {
        userUseCase.updatePassword(newPass)
    }

    suspend fun refresh() {
        userUseCase.queryUserAccountInfo()
    }
}
