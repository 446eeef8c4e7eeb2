/*
 * Signs in through BackendTest, builds AccountViewModel on its session, renames the user and reads
 * the name from the login flow, then fetches account info and checks the email bound at sign-in.
 */
package com.prileza.check.list.page.account

import app.api.BackendTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class AccountViewModelTest : BackendTest() {

    @Test
    fun renamesUserAndReadsBoundEmail() = runBlocking {
        val email = "owner@example.com"
        signIn(email)
        val model = AccountViewModel(session)

        model.setNickName("Ace")
        assertEquals("Ace", model.userLoginFlow.first()?.nickName)

        model.fetchAccountInfo()
        assertEquals(email, model.accountInfoFlow.value?.email)
    }
}
