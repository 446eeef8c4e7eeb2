/*
 * Drives the login view models against a test backend. One test logs in with an email code and
 * then with a password. The other has a signed-in session authorise a QR code, which the QR model
 * then reports as done. server.lastEmailCode reads back the code the backend issued, so
 * getEmailVerifyCode must run before each code login.
 */
package com.prileza.check.list.page.login

import app.api.BackendTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginViewModelTest : BackendTest() {

    @Test
    fun logsInWithEmailCodeThenWithPassword() = runBlocking {
        session.logout()
        val model = LoginViewModel(session)
        val email = "pilot@example.com"

        model.getEmailVerifyCode(email)
        model.goEmailVerifyCodeLogin(email, server.lastEmailCode(email)!!)
        // Waits up to 10 s for a login result whose loginInfo is set.
        val first = withTimeout(10_000) { model.userLoginFlow.first { it?.loginInfo != null } }

        // A password is set while signed in, so the later password login can use it after logout.
        session.updatePassword("secret")
        session.logout()
        model.login(email, "secret")
        val second = withTimeout(10_000) { model.userLoginFlow.first { it != null } }
        // Both ways of logging in must resolve to the same user id.
        assertEquals(first!!.userId, second!!.userId)
    }

    @Test
    fun signedInPhoneAuthorisesQrCodeAndTheQrPageLogsIn() = runBlocking {
        session.logout()
        val email = "scanner@example.com"
        val login = LoginViewModel(session)
        login.getEmailVerifyCode(email)
        login.goEmailVerifyCodeLogin(email, server.lastEmailCode(email)!!)
        // This waits until the session holds a user with both an id and login info.
        val phone = withTimeout(10_000) { session.userInfo.first { it?.userId != null && it.loginInfo != null } }

        val qr = LoginQrViewModel(session)
        qr.fetchQrCode()
        val qrCodeId = qr.qrCodeId.value!!
        // The same signed-in session authorises the QR code id that the QR model fetched.
        LoginAuthViewModel(session).auth(qrCodeId)

        assertTrue(qr.fetchQrCodeState(qrCodeId))
        // After the QR login, the session user is still the one that signed in by email.
        assertEquals(phone!!.userId, session.userInfo.first()?.userId)
    }
}
