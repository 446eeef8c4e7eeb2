package com.prileza.check.list.page.account

import app.api.AppFlavor
import app.api.appxEmailVerifyCode
import app.api.appxEmailVerifyCodeLogin
import app.api.startSessionKoin
import app.check.UserUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class AccountViewModelTest {

    private lateinit var server: BackendStandIn

    @Before
    fun setUp() {
        startSessionKoin()
        server = BackendStandIn(ServerSocket(0).use { it.localPort }).start()
        System.setProperty(AppFlavor.BASE_URL_PROPERTY, server.baseUrl)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(AppFlavor.BASE_URL_PROPERTY)
    }

    @Test
    fun renamesUserAndReadsBoundEmail() = runBlocking {
        val session = GlobalContext.get().get<UserUseCase>()
        val email = "owner@example.com"
        appxEmailVerifyCode(email)
        session.saveUserInfo(appxEmailVerifyCodeLogin(email, server.lastEmailCode(email)!!))
        val model = AccountViewModel(session)

        model.setNickName("Ace")
        assertEquals("Ace", model.userLoginFlow.first()?.nickName)

        model.fetchAccountInfo()
        assertEquals(email, model.accountInfoFlow.value?.email)
    }
}
