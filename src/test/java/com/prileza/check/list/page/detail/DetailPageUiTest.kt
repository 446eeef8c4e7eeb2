/*
 * Renders DetailPage on its own in a plain ComponentActivity, with the view model and use cases it
 * takes from Koin built on DatabaseTest's `db`. The order is: store the list "出门检查" with two
 * items, load the modules into Koin, set up the resource library's content provider, and then set
 * the content. The @After hook unloads these modules and stops Koin only when this test started
 * it.
 */
package com.prileza.check.list.page.detail

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.DatabaseTest
import app.alarm.AlarmRepo
import app.alarm.CheckRecordRepo
import app.alarm.CheckTempRepo
import app.alarm.ContentRepo
import app.alarm.FileRepo
import app.alarm.FolderRepository
import app.alarm.NetworkMonitor
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.check.AnalyticsTracker
import app.check.CheckUseCase
import app.check.FileDomain
import app.check.FileUseCase
import app.check.ProfileRepository
import app.check.SettingUseCase
import app.util.JsonConfig
import com.prileza.check.list.domain.room.po.SimpleCheckContent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

class DetailPageUiTest : DatabaseTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Records whether this test started Koin, so teardown never stops a Koin it did not start.
     */
    private var startedKoin = false
    /**
     * Keeps the loaded modules so that exactly these can be unloaded after the test.
     */
    private val modules = mutableListOf<org.koin.core.module.Module>()

    @After
    fun stopDetailKoin() {
        unloadKoinModules(modules)
        if (startedKoin) stopKoin()
    }

    /** Opening a stored check list shows its title, its answer count and each of its items. */
    @Test
    fun openedListShowsItsItems() {
        val userRepo = UserRepository()
        val settings = SettingsStore()
        val alarmRepo = AlarmRepo(db)
        val useCase = CheckUseCase(
            userRepo, settings, NetworkMonitor(db), CheckTempRepo(db), alarmRepo, CheckRecordRepo(db),
            FolderRepository(db), ProfileRepository(userRepo, alarmRepo, settings),
        )
        val check = runBlocking {
            useCase.createCheckList(
                null, "出门检查", "", SimpleCheckContent::class.qualifiedName!!,
                JsonConfig.json.encodeToString(SimpleCheckContent(listOf("钥匙", "钱包"))),
            )
        }
        // The page takes these from Koin; the DetailViewModel factory reuses the same useCase that
        // stored the list.
        modules += module {
            single { SettingUseCase(ContentRepo(db), settings, userRepo) }
            single { AnalyticsTracker() }
            single { FileUseCase(userRepo, settings, FileDomain(userRepo, FileRepo(db), settings)) }
            viewModel { DetailViewModel(useCase, CheckRecordRepo(db), CheckTempRepo(db), alarmRepo, userRepo) }
        }
        // An empty Koin is started only when none is running; otherwise the modules go into the
        // running one.
        if (GlobalContext.getOrNull() == null) {
            startKoin { }
            startedKoin = true
        }
        loadKoinModules(modules)

        // The resource library reads its context from its content provider, which the library's
        // own manifest registers; the test sets it up the same way.
        @Suppress("UNCHECKED_CAST")
        Robolectric.setupContentProvider(
            Class.forName("org.jetbrains.compose.resources.AndroidContextProvider") as Class<android.content.ContentProvider>,
            "com.prileza.check.list.resources.AndroidContextProvider",
        )
        // A plain activity brought through Robolectric's lifecycle; the empty compose rule then
        // finds the content set on it.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // The callbacks do nothing, since the test checks only what the page shows.
            DetailPage(checkId = check.id, onSetting = {}, onEdit = {}, onHistory = {}, onBack = {})
        }

        compose.onNodeWithText("出门检查").assertExists()
        // "0/2" means no answers yet out of the list's two items.
        compose.onNodeWithText("0/2").assertExists()
        compose.onNodeWithText("钥匙").assertExists()
        compose.onNodeWithText("钱包").assertExists()
    }
}
