package app

import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.pm.ProviderInfo
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.runners.model.Statement
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf

/** A tab body on the program's database, in a plain activity, with its view model given through Koin. */
abstract class ComposeBodyTest : DatabaseTest() {

    protected val compose = createComposeRule()

    /** The test activity is in no manifest here, so it is made known before the rule starts it. */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                val context = ApplicationProvider.getApplicationContext<Application>()
                shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
                // The manifest's provider hands the resource library its context (the round buttons' icons); Robolectric creates none.
                (Class.forName("org.jetbrains.compose.resources.AndroidContextProvider").getDeclaredConstructor().newInstance() as ContentProvider)
                    .attachInfo(context, ProviderInfo().apply { authority = "${context.packageName}.resources.AndroidContextProvider" })
                base.evaluate()
            }
        }
    }.around(compose)

    protected val koinModule = module { }

    protected inline fun <reified T : ViewModel> provide(viewModel: T) {
        koinModule.viewModel { viewModel }
        if (GlobalContext.getOrNull() == null) startKoin { modules(koinModule) } else loadKoinModules(koinModule)
    }

    @After
    fun unloadModule() {
        unloadKoinModules(koinModule)
    }
}
