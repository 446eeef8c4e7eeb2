/*
 * Signs a test user in against the test backend and checks VipViewModel: refresh loads the two
 * products, and neither redeeming a code nor buying a product makes the user a member.
 */
package com.prileza.check.list.page.vip

import app.api.BackendTest
import app.check.AnalyticsTracker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VipViewModelTest : BackendTest() {

    @Test
    fun loadsProductsAndRedemptionStaysUnpaid() = runBlocking {
        val email = "member@example.com"
        signIn(email)
        val model = VipViewModel(session, AnalyticsTracker())

        model.refresh()
        assertEquals(listOf("vip_month", "vip_year"), model.orderItems.map { it.productId })

        // redeemCode must throw for this code; runCatching turns the throw into a failure result,
        // so the membership check below still runs.
        assertTrue(runCatching { model.redeemCode("ABCDE12345") }.isFailure)
        assertFalse(model.isMemberFlow.first())
    }

    @Test
    fun buyingAProductLeavesTheUserUnpaid() = runBlocking {
        signIn("buyer@example.com")
        val model = VipViewModel(session, AnalyticsTracker())
        model.refresh()

        assertFalse(model.purchase(model.orderItems.first().productId!!))
        assertFalse(model.isMemberFlow.first())
    }
}
