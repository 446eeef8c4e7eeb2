package app.start

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.prileza.check.list.CheckApplication
import com.prileza.check.list.page.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp")
class MainActivityStartUiTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun launcherShowsTheMainPageWithItsFourTabs() {
        val screen = StartHost(compose).start(listOf("click=同意"))
        assertEquals(MainActivity::class.java, screen.activity)
        assertTrue(screen.texts.toString(), screen.texts.containsAll(listOf("清单", "笔记", "待办", "专注")))
        assertTrue(screen.png.length() > 0)
    }
}
