package app.start

import com.prileza.check.list.CheckApplication
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.io.File

/**
 * Keeps the program's data between starts: Robolectric gives each run an empty data directory, so what
 * the last start stored is put back before CheckApplication starts, as it would be on a device.
 */
@Implements(CheckApplication::class)
class StartData : ShadowApplication() {

    @RealObject
    private lateinit var application: CheckApplication

    @Implementation
    fun onCreate() {
        if (saved.exists()) saved.copyRecursively(application.dataDir, overwrite = true)
        reflector(Original::class.java, application).onCreate()
    }

    @ForType(CheckApplication::class)
    private interface Original {
        @Direct
        fun onCreate()
    }

    companion object {
        val saved = File("target/start/data")

        fun save(application: CheckApplication) {
            saved.deleteRecursively()
            application.dataDir.copyRecursively(saved)
        }
    }
}
