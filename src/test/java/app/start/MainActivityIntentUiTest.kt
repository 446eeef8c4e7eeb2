/*
 * Checks MainActivity's intent handling. Each case builds and creates a fresh MainActivity under
 * Robolectric and reads the activity it starts from the shadow. Intents carrying a destination
 * extra, a link as data, or alarm extras each start a page. A Focus destination or a tab extra
 * instead sets viewModel.selectedTab. No compose rule is used, since only onCreate runs.
 */
package app.start

import android.content.Intent
import android.net.Uri
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.page.DetailActivity
import com.prileza.check.list.page.FromActivity
import com.prileza.check.list.page.LoginActivity
import com.prileza.check.list.page.MainActivity
import com.prileza.check.list.page.VipActivity
import com.prileza.check.list.page.glance.CheckGlanceSettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** MainActivity's intent checks: which screen each one opens, or which tab it selects. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CheckApplication::class)
class MainActivityIntentUiTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun intentChecksOpenTheirScreens() {
        // Only create() runs. nextStartedActivity is null when onCreate started nothing, so a case
        // that opens no page gives null.
        fun opened(intent: Intent): String? =
            shadowOf(Robolectric.buildActivity(MainActivity::class.java, intent).create().get())
                .nextStartedActivity?.component?.className
        // Every case copies this empty intent, so extras from one case never reach another.
        val main = Intent()
        assertEquals(DetailActivity::class.java.name, opened(Intent(main).putExtra("destination", "Detail").putExtra("id", "c1")))
        assertEquals(CheckGlanceSettingActivity::class.java.name, opened(Intent(main).putExtra("destination", "CheckGlanceSetting")))
        assertEquals(LoginActivity::class.java.name, opened(Intent(main).putExtra("destination", "Login")))
        assertEquals(VipActivity::class.java.name, opened(Intent(main).putExtra("destination", "Vip")))
        // An intent whose data is a URL opens FromActivity.
        assertEquals(FromActivity::class.java.name, opened(Intent(main).setData(Uri.parse("https://example.com/a/b/c/link1"))))
        // Alarm extras with type "Check" open the detail page for id c1.
        assertEquals(DetailActivity::class.java.name, opened(Intent(main).putExtra("alarmId", "a1").putExtra("id", "c1").putExtra("type", "Check")))
        // Focus starts no activity; the next lines show it selects a tab instead.
        assertEquals(null, opened(Intent(main).putExtra("destination", "Focus")))

        val focus = Robolectric.buildActivity(MainActivity::class.java, Intent(main).putExtra("destination", "Focus")).create().get()
        // The Focus destination selects the "Clock" tab.
        assertEquals("Clock", focus.viewModel.selectedTab.value)
        val tab = Robolectric.buildActivity(MainActivity::class.java, Intent(main).putExtra("tab", "Note")).create().get()
        assertEquals("Note", tab.viewModel.selectedTab.value)
    }
}
