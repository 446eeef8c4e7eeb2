package app.prefs

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.config.AppContext
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheckWidgetStoreTest {

    /** The check widget's composition holds the main thread while it stores its list's id, as a write from the main thread waits its turn. */
    @Test
    fun aWriteThatHoldsTheMainThreadEndsWhileAWriteFromTheMainThreadWaits() {
        AppContext.instance.setContext(ApplicationProvider.getApplicationContext<Application>())
        MainScope().launch { CheckWidgetStore.putString("first", "1") }
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { withTimeout(10_000) { CheckWidgetStore.putString("second", "2") } }
        // The first write may reach the store after the second: wait for it, not for its order.
        val first = runBlocking { withTimeout(10_000) { CheckWidgetStore.observeString("first").first { it.isNotEmpty() } } }
        assertEquals("1", first)
    }
}
