/*
 * Puts a dark appearance row into the content table and hosts WeCheckListTheme in a bare
 * ComponentActivity, reading MaterialTheme.colorScheme.background from inside its content. The
 * Koin session is started and the repository, settings store and setting use case are loaded
 * before anything is fetched from Koin. The row is inserted through ContentRepo and
 * SettingUseCase.fetchAllSettings runs before the content is set. The assertion then compares the
 * captured background with the chosen palette entry's dark scheme.
 */
package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import app.alarm.ContentRepo
import app.alarm.SettingsStore
import app.alarm.UserRepository
import app.api.startSessionKoin
import app.check.SettingUseCase
import app.util.JsonConfig
import com.prileza.check.list.domain.room.po.AppearanceStoreEntity
import com.prileza.check.list.domain.room.po.ContentEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/**
 * The app theme reads the appearance row from the database: a stored dark mode with a chosen
 * dark palette color gives that color's scheme to the page content, which shows.
 */
@RunWith(RobolectricTestRunner::class)
class WeCheckListThemeUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun storedDarkAppearanceColorsThePage() {
        startSessionKoin()
        // singleOf builds each class with its constructor arguments resolved from the Koin graph
        // already started by the session.
        loadKoinModules(module {
            singleOf(::ContentRepo)
            singleOf(::SettingsStore)
            singleOf(::SettingUseCase)
        })
        val koin = GlobalContext.get()
        val settingUseCase = koin.get<SettingUseCase>()
        // A dark palette color whose background differs from the default dark theme's.
        val default = ThemePalette.themeFor(true).toColorScheme(true)
        // The entry must differ from the default background, or the final assertion would also
        // pass if the stored color were ignored; first() throws if every dark entry matches the
        // default.
        val chosen = ThemePalette.darkThemeGroups.values.flatten().first { it.toColorScheme(true).background != default.background }
        runBlocking {
            val contentRepo = koin.get<ContentRepo>()
            // The session may have no user, so the key, user id and user number are passed
            // null-safe.
            val user = koin.get<UserRepository>().userInfo.first()
            // Builds the row key from the user number and the content type string, the same pair
            // the entity's positional constructor receives next.
            val key = contentRepo.buildKey(user?.userNumber, "appearance_store_entity")
            val appearance = AppearanceStoreEntity(darkModeFollowSystem = false, darkMode = true, darkColorId = chosen.id)
            contentRepo.insert(
                ContentEntity(key, user?.userId, "appearance_store_entity", JsonConfig.json.encodeToString(AppearanceStoreEntity.serializer(), appearance))
            )
            // Runs after the insert so the fetched settings include the new row.
            settingUseCase.fetchAllSettings()
        }

        // Written from inside composition; it stays Unspecified if the content never composes.
        var background = Color.Unspecified
        // The bare host activity of the page is made known to the package manager first.
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        // The launch resolves the activity through the package manager entry added just above.
        val scenario = ActivityScenario.launch(ComponentActivity::class.java)
        scenario.onActivity { activity ->
            activity.setContent {
                // The navigation callbacks are empty because the test only reads colors and never
                // navigates.
                WeCheckListTheme(goContact = {}, goVip = {}, goLogin = {}, goLoginCancel = {}) {
                    background = MaterialTheme.colorScheme.background
                    Text("今日清单")
                }
            }
        }

        // Finding the text also waits for composition, so the background has been captured before
        // the next assertion.
        compose.onNodeWithText("今日清单").assertIsDisplayed()
        assertEquals(chosen.toColorScheme(true).background, background)
        scenario.close()
    }
}
