/*
 * requestAgree suspends with loading set until agreeResult gets a value, returns that value, and
 * then clears both loading and agreeResult.
 */
package login

import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginAgreeStateTest {

    @Test
    fun sheetWaitsForTheAnswerAndForgetsItAfterwards() = runBlocking {
        val state = LoginAgreeState()
        val answer = async { state.requestAgree() }
        // yield lets the async block start and suspend inside requestAgree before loading is
        // checked.
        yield()
        assertTrue(state.loading.value)

        // Dismissing the sheet counts as a refusal.
        state.agreeResult.value = false
        assertFalse(answer.await())
        assertFalse(state.loading.value)
        assertNull(state.agreeResult.value)
    }
}
