/*
 * Opens each page activity straight from its class name through StartHost. It then checks that the
 * activity that came up is the one named and that it shows some text. Three records are stored
 * first, so routes that take an id open on real data. The routes are filtered down to the failing
 * ones, so one run names every broken route at once.
 */
package app.start

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.page.DetailActivity
import com.prileza.check.list.page.FromActivity
import com.prileza.check.list.page.LoginActivity
import com.prileza.check.list.page.VipActivity
import com.prileza.check.list.page.glance.CheckGlanceSettingActivity
import app.check.CheckUseCase
import app.check.FocusUseCase
import app.check.NoteUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Every screen from its intent. The launcher test has a class (and so a JVM) of its own: the coroutines these starts
 * leave behind could keep its Compose from getting idle.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class ScreenRoutesUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Koin's global context outlives the test, so stopping it here lets the next application start
     * build a new one.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun everyScreenOpensFromItsRoute() {
        val koin = GlobalContext.get()
        // runBlocking stores all three records before any screen opens; only their ids are kept,
        // to fill the routes' extras.
        val (check, note, focus) = runBlocking {
            Triple(
                koin.get<CheckUseCase>().createCheckList(null, "Pre-flight", "", "SimpleCheckContent", "{}").id,
                koin.get<NoteUseCase>().createNote("Gate code", folderId = null).id,
                koin.get<FocusUseCase>().createFocusRecord("Reading", null, 60_000, 1_000_000, 1_060_000, emptyList()).id,
            )
        }
        // Each route is a class name under page followed by space-separated key=value extras;
        // "HistoryActivity checkId=$check", for example, opens page.HistoryActivity with the
        // stored checklist's id as the string extra checkId.
        val routes = listOf(
            "ScanActivity", "SettingActivity", "ColorConfigActivity", "DetailActivity id=$check", "CreateActivity parentId=",
            "alarm.AlarmActivity", "HistoryActivity checkId=$check", "CheckFolderActivity", "TaskFolderActivity", "NoteFolderActivity",
            "note.NoteSearchActivity", "note.NoteDetailActivity id=$note", "focus.FocusDetailActivity id=$focus", "focus.FocusHistoryActivity",
            "focus.FocusSummaryActivity", "general.TabConfigActivity", "LoginActivity", "VipActivity",
            "glance.CheckGlanceSettingActivity id=1", "glance.TaskGlanceSettingActivity id=1", "WebViewActivity title=Policy url=about:blank",
            "AboutActivity", "AccountActivity", "BindActivity", "RecycleActivity", "WidgetActivity", "OverlayActivity",
            "alarm.NoAlarmActivity", "general.GeneralActivity", "general.ColorConfigActivity", "general.ScaleConfigActivity",
            "general.LocaleConfigActivity", "DevActivity", "EmailActivity", "PassActivity", "LoginAuthActivity id=q1", "ResumeActivity id=$check",
        )
        val blank = routes.filter { route ->
            val args = route.split(' ')
            // Prefixing screen= makes StartHost launch page.<name> in place of the manifest's
            // launcher activity.
            val screen = StartHost(compose).start(listOf("screen=" + args[0]) + args.drop(1))
            // A route counts as failing when the activity that came up differs from the one asked
            // for, or when it showed no text.
            screen.activity.name != "com.prileza.check.list.page." + args[0] || screen.texts.isEmpty()
        }
        // Comparing with an empty list makes the assertion message list each failing route.
        assertEquals(emptyList<String>(), blank)
        // An unknown link reports its failure and closes the page, so only its start is checked.
        assertEquals(FromActivity::class.java, StartHost(compose).start(listOf("screen=FromActivity", "id=link1")).activity)
    }
}
