package app.start

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.prileza.check.list.CheckApplication
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (tools/start.sh): runs the program in its host with the options given in the
 * system property `start.args`, writes the screen to a PNG and prints the text on it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CheckApplication::class, qualifiers = "w400dp-h800dp", shadows = [StartData::class], instrumentedPackages = ["com.prileza.check.list.CheckApplication"])
class StartProgram {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stopKoin()

    @Test
    fun start() {
        val args = System.getProperty("start.args").orEmpty().split(' ').filter { it.isNotBlank() }
        val screen = StartHost(compose).start(args, java.io.File(System.getProperty("start.png", "target/start/screen.png")))
        println("== ${screen.activity.name}")
        screen.texts.forEach { println(it) }
        println("== screen: ${screen.png.absolutePath}")
        StartData.save(ApplicationProvider.getApplicationContext())
    }
}
