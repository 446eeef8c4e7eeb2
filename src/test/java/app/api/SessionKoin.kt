package app.api

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.alarm.AppleReceiptRepo
import app.alarm.SimpleService
import app.alarm.UserRepository
import app.check.PlatformUseCase
import app.check.UserUseCase
import app.config.AppContext
import app.database.DataBaseProvider
import com.prileza.check.list.domain.room.config.StartDataBase
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Starts Koin once with the singletons the API client and the session need, as the app registers
 * them. It stays up for the following tests: the API objects keep the session they first injected.
 */
fun startSessionKoin() {
    AppContext.instance.setContext(ApplicationProvider.getApplicationContext<Application>())
    if (GlobalContext.getOrNull() != null) return
    startKoin {
        modules(module {
            single<StartDataBase> { DataBaseProvider.getDataBase() }
            singleOf(::UserRepository)
            singleOf(::SimpleService)
            singleOf(::AppleReceiptRepo)
            singleOf(::UserUseCase)
            singleOf(::PlatformUseCase)
        })
    }
    runBlocking { GlobalContext.get().get<PlatformUseCase>().initialize() }
}
