/*
 * Sets the Robolectric application context on AppContext and reads resources through AppContext's
 * context. It checks a color id's fixed numeric value, that color and drawable ids resolve to
 * their entry names, and that app_name reads "Check List".
 */
package com.prileza.check.list

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.config.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun firstCommitIdsResolveThroughTheApplicationContext() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        AppContext.instance.setContext(context)
        // The !! fails the test if AppContext did not keep the context set just above.
        val resources = AppContext.instance.context!!.resources
        assertEquals(2131034145, R.color.color_7f050021)
        assertEquals("color_7f050021", resources.getResourceEntryName(R.color.color_7f050021))
        assertEquals("Check List", resources.getString(R.string.app_name))
        assertEquals("drawable_7f0700a3", resources.getResourceEntryName(R.drawable.drawable_7f0700a3))
    }
}
