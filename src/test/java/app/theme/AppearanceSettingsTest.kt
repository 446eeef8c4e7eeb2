/*
 * Checks that theme settings survive a round trip through the content rows of the database from
 * DataBaseProvider. The context is put on AppContext before the database is opened. The appearance
 * entity is written with saveContent under an account and read back by that account's user number.
 * The theme color is inserted as a raw ContentEntity row holding its JSON, then read back by user
 * id and turned into a color model by getColorModel.
 */
package app.theme

import android.app.Application
import androidx.compose.ui.graphics.Color
import androidx.test.core.app.ApplicationProvider
import app.alarm.ContentRepo
import app.api.AccountInfo
import app.config.AppContext
import app.database.DataBaseProvider
import app.util.json
import com.prileza.check.list.domain.room.po.AppearanceStoreEntity
import com.prileza.check.list.domain.room.po.CONTENT_TYPE_APPEARANCE_STORE_ENTITY
import com.prileza.check.list.domain.room.po.CONTENT_TYPE_THEME_COLOR
import com.prileza.check.list.domain.room.po.ContentEntity
import com.prileza.check.list.domain.room.po.ThemeColorContentModel
import com.prileza.check.list.domain.room.po.getColorModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The theme's settings as the content rows hold them: the appearance entity and a custom theme color. */
@RunWith(RobolectricTestRunner::class)
class AppearanceSettingsTest {

    @Test
    fun appearanceAndThemeColorRowsReadBack() = runBlocking {
        AppContext.instance.setContext(ApplicationProvider.getApplicationContext<Application>())
        val db = DataBaseProvider.getDataBase()
        val repo = ContentRepo(db)
        // The two keys differ on purpose in what follows: appearance reads use the user number
        // "n1", theme color rows are looked up by the user id "u1".
        val account = AccountInfo(userId = "u1", userNumber = "n1")

        repo.saveContent(account, CONTENT_TYPE_APPEARANCE_STORE_ENTITY, AppearanceStoreEntity(darkModeFollowSystem = false, darkMode = true, darkColorId = "c1"))
        assertEquals(
            AppearanceStoreEntity(darkModeFollowSystem = false, darkMode = true, darkColorId = "c1"),
            repo.getContent<AppearanceStoreEntity>("n1", CONTENT_TYPE_APPEARANCE_STORE_ENTITY),
        )

        // 0xFF101010 is a Long; toInt keeps its low 32 bits, giving the negative Int -15724528,
        // which still carries the same ARGB bits.
        val color = ThemeColorContentModel(label = "夜", surface = 0xFF101010.toInt(), dark = true)
        repo.insert(ContentEntity(userId = "u1", contentType = CONTENT_TYPE_THEME_COLOR, contentJson = json.encodeToString(ThemeColorContentModel.serializer(), color)))
        // single() fails unless exactly one theme color row exists for "u1", and each !! fails the
        // test on a null list or a row that gives no model.
        val model = repo.getContentsByType("u1", CONTENT_TYPE_THEME_COLOR)!!.single().getColorModel()!!
        assertEquals("夜", model.label.value)
        assertEquals(true, model.dark)
        // Color(Long) reads the value as ARGB, so this matches the Int surface stored above.
        assertEquals(Color(0xFF101010), model.surface.value)
        // Fields the row lacks come from the dark palette default.
        assertEquals(ThemePalette.themeFor(true).primary.value, model.primary.value)
        // Closes the database this test opened, after every assertion has passed.
        db.close()
    }
}
