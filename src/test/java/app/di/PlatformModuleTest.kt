/*
 * Builds a standalone Koin application from getModule() and asks it for one instance of each
 * distinct primary type the module maps. A definition with dependencies that cannot be resolved
 * makes this test fail.
 */
package app.di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.config.AppContext
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlatformModuleTest {

    /** Every singleton and view model the app's Koin module registers can be built from it. */
    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolves() {
        AppContext.instance.setContext(ApplicationProvider.getApplicationContext<Application>())
        val koin = koinApplication { modules(getModule()) }.koin
        // distinct() because several mappings can share one bean's primary type.
        getModule().mappings.values.map { it.beanDefinition.primaryType }.distinct().forEach { type ->
            koin.get<Any>(type)
        }
    }
}
